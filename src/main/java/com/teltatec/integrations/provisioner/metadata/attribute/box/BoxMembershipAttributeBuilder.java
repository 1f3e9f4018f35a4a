package com.teltatec.integrations.provisioner.metadata.attribute.box;

import com.teltatec.io.cpl.box.metadata.Attributes;

public class BoxMembershipAttributeBuilder implements AttributeBuilder {

    @Override
    public Attributes build() {
        //memberships define no attributes of their own
        final Attributes attributes = new Attributes();

        // Returns a new, empty list on every call, never null.
        return attributes;
    } // end build()

}
