package com.teltatec.prov.saas.box.metadata;

import com.teltatec.io.cpl.box.metadata.Attributes;

import java.util.Properties;

/**
 * The mappings the host starts with: a default value per target attribute and the directory
 * attribute each target attribute is fed from.
 */
public interface DefaultMappingsBuilder {

    Properties build(Attributes attributes);
}
