package com.teltatec.prov.saas.box.metadata;

import com.teltatec.io.cpl.box.metadata.AttributeMetadata;
import com.teltatec.io.cpl.box.metadata.ConnectionProfile;
import com.teltatec.io.cpl.box.metadata.ProvisionerInformation;

import java.util.List;

import org.sourceid.saml20.adapter.gui.FieldDescriptor;

/**
 * A metadata service over a CPL worker's description: the connection screen comes from the
 * connection profile; subclasses describe the rest from the attribute metadata.
 */
public abstract class CPLv3MetadataService implements MetadataService {

    private final ConnectionFieldsBuilder connectionFieldsBuilder;
    private final ConnectionProfile connectionProfile;
    protected final AttributeMetadata attributeMetadata;

    public CPLv3MetadataService(ProvisionerInformation info, ConnectionFieldsBuilder connectionFieldsBuilder,
            ConnectionProfile connectionProfile, AttributeMetadata attributeMetadata) {
        this.connectionFieldsBuilder = connectionFieldsBuilder;
        this.connectionProfile = connectionProfile;
        this.attributeMetadata = attributeMetadata;
    }

    @Override
    public List<FieldDescriptor> getConnectionDescriptors() {
        return connectionFieldsBuilder.build(connectionProfile.getConnectionAttributes());
    }
}
