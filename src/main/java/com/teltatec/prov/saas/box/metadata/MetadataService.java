package com.teltatec.prov.saas.box.metadata;

import com.teltatec.provisioner.sdk.SaasPluginFieldInfo;

import java.util.List;
import java.util.Properties;

import org.sourceid.saml20.adapter.gui.FieldDescriptor;

/**
 * What a plug-in tells the host about itself: its name, its connection screen, the attributes it
 * provisions and their default mappings.
 */
public interface MetadataService {

    String getName();

    String getDescription();

    List<FieldDescriptor> getConnectionDescriptors();

    List<SaasPluginFieldInfo> getAttributeDescriptors();

    Properties getDefaultMappings();

    boolean supportsDisable();

    boolean supportsDelete();
}
