/*
 * Builds default attribute mappings by taking the inherited properties and dropping three entries:
 * the status mapping under both the saas. and directory.activedirectory. prefixes, and the saas.
 * inactive status default. Each key is the prefix joined directly to the field label.
 */
package com.teltatec.provisioner.saas.box;

import com.teltatec.integrations.provisioner.box.ResourceFieldKey;
import com.teltatec.io.cpl.box.metadata.Attributes;
import com.teltatec.prov.saas.box.metadata.DefaultMappingsBuilder;
import com.teltatec.prov.saas.box.metadata.GenericDefaultMappingsBuilder;

import java.util.Properties;

import org.apache.log4j.Logger;

public class BoxDefaultMappingsBuilder extends GenericDefaultMappingsBuilder implements
		DefaultMappingsBuilder {

	private static final String SAAS_PREFIX = "saas.";
	private static final String AD_PREFIX = "directory.activedirectory.";

	public BoxDefaultMappingsBuilder(Logger log) {
		super(log);
	}

	@Override
	public Properties build(Attributes attributes) {
		Properties properties = super.build(attributes);
		// Removing a key that is absent leaves the Properties unchanged.
		properties.remove(SAAS_PREFIX + ResourceFieldKey.STATUS.getLabel());
		properties.remove(AD_PREFIX+ ResourceFieldKey.STATUS.getLabel());
		properties.remove(SAAS_PREFIX+ResourceFieldKey.INACTIVE_STATUS_DEFAULT.getLabel());
		return properties;
	}

}
