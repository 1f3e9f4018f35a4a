/*
 * Builds the host's starting mappings from the target's attributes. For every attribute it may add
 * up to two keys: one with the attribute's default value and one with the Active Directory
 * attribute that feeds it. The directory attribute comes from a fixed table keyed by reference
 * attribute. The result is logged at debug level and returned as a new Properties object on each
 * call.
 */
package com.teltatec.prov.saas.box.metadata;

import com.teltatec.io.cpl.box.metadata.Attribute;
import com.teltatec.io.cpl.box.metadata.Attributes;
import com.teltatec.io.cpl.box.metadata.ReferenceAttribute;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * For each attribute, "saas.&lt;name&gt;" holds its default value and
 * "directory.activedirectory.&lt;name&gt;" the Active Directory attribute for its reference
 * attribute. Attributes without a default or without such a directory attribute get no key.
 */
public class GenericDefaultMappingsBuilder implements DefaultMappingsBuilder {

    private static final String SAAS_PREFIX = "saas.";
    private static final String AD_PREFIX = "directory.activedirectory.";
    /**
     * Keyed by the ReferenceAttribute key strings. It is filled once in the static block and only
     * read afterwards in this class, so all builders share it.
     */
    private static final Map<String, String> ACTIVE_DIRECTORY_ATTRIBUTES = new HashMap<String, String>();

    static {
        ACTIVE_DIRECTORY_ATTRIBUTES.put(ReferenceAttribute.USERNAME.getKey(), "sAMAccountName");
        ACTIVE_DIRECTORY_ATTRIBUTES.put(ReferenceAttribute.DISPLAY_NAME.getKey(), "displayName");
        ACTIVE_DIRECTORY_ATTRIBUTES.put(ReferenceAttribute.WORK_EMAIL.getKey(), "mail");
        ACTIVE_DIRECTORY_ATTRIBUTES.put(ReferenceAttribute.ACTIVE.getKey(), "userAccountControl");
        ACTIVE_DIRECTORY_ATTRIBUTES.put(ReferenceAttribute.LANGUAGE.getKey(), "preferredLanguage");
        ACTIVE_DIRECTORY_ATTRIBUTES.put(ReferenceAttribute.TITLE.getKey(), "title");
        ACTIVE_DIRECTORY_ATTRIBUTES.put(ReferenceAttribute.WORK_PHONE.getKey(), "telephoneNumber");
        ACTIVE_DIRECTORY_ATTRIBUTES.put(ReferenceAttribute.WORK_FORMATTED_ADDRESS.getKey(), "streetAddress");
    }

    private final Logger log;

    public GenericDefaultMappingsBuilder(Logger log) {
        this.log = log;
    }

    @Override
    public Properties build(Attributes attributes) {
        Properties properties = new Properties();
        // Example: an attribute named "email" with no default whose reference attribute is the
        // WORK_EMAIL key gets only "directory.activedirectory.email" = "mail". With a default of
        // "x" it also gets "saas.email" = "x".
        for (Attribute attribute : attributes) {
            // Properties.setProperty rejects a null value, so an attribute without a default must
            // be skipped rather than stored.
            if (attribute.getDefaultValue() != null) {
                properties.setProperty(SAAS_PREFIX + attribute.getName(), attribute.getDefaultValue());
            }
            // A lookup matches only when getReferenceAttribute returns the same string as a
            // ReferenceAttribute key. A null or unknown reference gives null from the HashMap, so
            // no directory key is written.
            String directoryAttribute = ACTIVE_DIRECTORY_ATTRIBUTES.get(attribute.getReferenceAttribute());
            if (directoryAttribute != null) {
                properties.setProperty(AD_PREFIX + attribute.getName(), directoryAttribute);
            }
        }
        log.debug("Default mappings: " + properties);
        return properties;
    }
}
