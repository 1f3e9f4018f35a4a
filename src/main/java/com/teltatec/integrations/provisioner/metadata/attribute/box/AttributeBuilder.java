/*
 * Contract for builders that return the attribute set of one resource type.
 */
package com.teltatec.integrations.provisioner.metadata.attribute.box;

import com.teltatec.io.cpl.box.metadata.Attributes;

public interface AttributeBuilder {
    Attributes build();
}
