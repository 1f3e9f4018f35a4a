/*
 * Describes the Box plugin to the provisioning framework: its name and description from the
 * provisioner information, and its default mappings and attribute fields, both built from the user
 * attributes of the inherited attribute metadata. It reports that users can be disabled but not
 * deleted.
 */
package com.teltatec.provisioner.saas.box;

import com.teltatec.integrations.provisioner.box.ResourceFieldKey;
import com.teltatec.io.cpl.box.metadata.AttributeMetadata;
import com.teltatec.io.cpl.box.metadata.Attributes;
import com.teltatec.io.cpl.box.metadata.ConnectionProfile;
import com.teltatec.io.cpl.box.metadata.ProvisionerInformation;
import com.teltatec.prov.saas.box.metadata.CPLv3MetadataService;
import com.teltatec.prov.saas.box.metadata.CPLv3ProvisionerFieldsBuilder;
import com.teltatec.prov.saas.box.metadata.ConnectionFieldsBuilder;
import com.teltatec.prov.saas.box.metadata.DefaultMappingsBuilder;
import com.teltatec.provisioner.sdk.SaasPluginFieldInfo;

import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class BoxPluginMetadataService extends CPLv3MetadataService  {
	
	/**
	 * Kept alongside the superclass copy so getName and getDescription can read the key and
	 * display name.
	 */
	ProvisionerInformation info;
	
	public BoxPluginMetadataService(ProvisionerInformation info,
		ConnectionFieldsBuilder connectionFieldsBuilder,
		ConnectionProfile connectionProfile,
		AttributeMetadata attributeMetadata) {
		super(info, connectionFieldsBuilder, connectionProfile, attributeMetadata);
		this.info=info;

	}

	
	@Override
	public Properties getDefaultMappings() {
		// A new builder is created on each call, logging under this class.
		DefaultMappingsBuilder builder = new BoxDefaultMappingsBuilder(Logger.getLogger(this.getClass()));
		return  builder.build(attributeMetadata.getUserAttributes());
	}
	
	@Override
	public List<SaasPluginFieldInfo> getAttributeDescriptors(){
		
		CPLv3ProvisionerFieldsBuilder builder = new CPLv3ProvisionerFieldsBuilder();
		Attributes userAttributes = attributeMetadata.getUserAttributes();
		// An empty group attribute set is passed with the user attributes, and status is removed
		// from the user attributes first.
		Attributes groupAttributes = new Attributes();
		userAttributes.remove(ResourceFieldKey.STATUS.getLabel());
		return builder.build(userAttributes, groupAttributes);
	}

	@Override
	public String getName() {
		return info.getKey();
	}

	@Override
	public String getDescription() {
		return info.getDisplayName();
	}

	@Override
	public boolean supportsDisable() {
	
		return true;
	}

	@Override
	public boolean supportsDelete() {
	
		return false;
	}
}
