/*
 * Describes the schema of a group resource as two string attributes: its name and its provenance.
 * The name is the distinguishing, unique attribute. It is required on create, holds exactly one
 * value and is linked to the display name reference. The provenance is optional, nillable and
 * holds zero or one value. Both are case sensitive, with lengths from 0 to 255.
 */
package com.teltatec.integrations.provisioner.metadata.attribute.box;

import com.teltatec.integrations.provisioner.box.ResourceFieldKey;
import com.teltatec.io.cpl.box.metadata.Attributes;
import com.teltatec.io.cpl.box.metadata.ReferenceAttribute;
import com.teltatec.io.cpl.box.metadata.StringAttribute;

public class BoxGroupAttributeBuilder implements AttributeBuilder {

    @Override
    public Attributes build() {
        final Attributes attributes = new Attributes();

        final StringAttribute groupName = new StringAttribute(ResourceFieldKey.GROUP_NAME.getLabel());
        groupName.setCreatable(true);
        groupName.setDefaultedOnCreate(false);
        groupName.setDerived(false);
        groupName.setDisplayName(ResourceFieldKey.GROUP_NAME.getDisplayLabel());
        groupName.setDistinguishingAttribute(true);
        // A maximum and a minimum of one together mean every group carries exactly one name value.
        groupName.setMaxNumberOfValues(1);
        groupName.setMinNumberOfValues(1);
        groupName.setNillable(false);
        groupName.setOrdered(false);
        // Links the name to the ReferenceAttribute.DISPLAY_NAME key; provenance sets no reference.
        groupName.setReferenceAttribute(ReferenceAttribute.DISPLAY_NAME.getKey());
        groupName.setRequiredOnCreate(true);
        groupName.setRequiredOnUpdate(false);
        groupName.setSensitive(false);
        groupName.setUpdateable(true);
        groupName.setUnique(true);

        //String schema attributes
        groupName.setCaseSensitive(true);
        groupName.setMinLength(0);
        // The minimum length of 0 leaves only the upper bound of 255; whether a value is present
        // is governed by the required and count flags above.
        groupName.setMaxLength(255);

        attributes.add(groupName);

        final StringAttribute groupProvenance = new StringAttribute(ResourceFieldKey.GROUP_PROVENANCE.getLabel());
        groupProvenance.setCreatable(true);
        groupProvenance.setDefaultedOnCreate(false);
        groupProvenance.setDerived(false);
        groupProvenance.setDisplayName(ResourceFieldKey.GROUP_PROVENANCE.getDisplayLabel());
        groupProvenance.setDistinguishingAttribute(false);
        groupProvenance.setMaxNumberOfValues(1);
        // A minimum of zero together with nillable lets a group be created and kept without a
        // provenance.
        groupProvenance.setMinNumberOfValues(0);
        groupProvenance.setNillable(true);
        groupProvenance.setOrdered(false);
        groupProvenance.setRequiredOnCreate(false);
        groupProvenance.setRequiredOnUpdate(false);
        groupProvenance.setSensitive(false);
        groupProvenance.setUpdateable(true);
        // Not unique, so many groups may share the same provenance value.
        groupProvenance.setUnique(false);

        //String schema attributes
        groupProvenance.setCaseSensitive(true);
        groupProvenance.setMinLength(0);
        groupProvenance.setMaxLength(255);

        attributes.add(groupProvenance);

        return attributes;
    }
}
