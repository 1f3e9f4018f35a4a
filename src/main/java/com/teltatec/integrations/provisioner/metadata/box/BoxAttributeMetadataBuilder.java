/*
 * Assembles one AttributeMetadata from five injected builders: the capability and enhancement
 * builders give lists of names, and three AttributeBuilder instances give the user, group and
 * membership attributes. Each build call asks every builder once and returns a new object, so
 * nothing is cached between calls.
 */
package com.teltatec.integrations.provisioner.metadata.box;

import com.teltatec.integrations.provisioner.metadata.attribute.box.AttributeBuilder;
import com.teltatec.integrations.provisioner.metadata.capability.box.CapabilityBuilder;
import com.teltatec.integrations.provisioner.metadata.enhancement.box.EnhancementBuilder;
import com.teltatec.io.cpl.box.metadata.AttributeMetadata;

/**
 * Puts the Box user, group and membership attributes together with what Box supports.
 */
public class BoxAttributeMetadataBuilder implements AttributeMetadataBuilder {

    private final CapabilityBuilder capabilityBuilder;
    private final EnhancementBuilder enhancementBuilder;
    /**
     * These three fields share one type, so only the order of the constructor arguments decides
     * which list becomes the user, group or membership attributes; swapping two arguments still
     * compiles.
     */
    private final AttributeBuilder userAttributeBuilder;
    private final AttributeBuilder groupAttributeBuilder;
    private final AttributeBuilder membershipAttributeBuilder;

    public BoxAttributeMetadataBuilder(CapabilityBuilder capabilityBuilder, EnhancementBuilder enhancementBuilder,
            AttributeBuilder userAttributeBuilder, AttributeBuilder groupAttributeBuilder,
            AttributeBuilder membershipAttributeBuilder) {
        this.capabilityBuilder = capabilityBuilder;
        this.enhancementBuilder = enhancementBuilder;
        this.userAttributeBuilder = userAttributeBuilder;
        this.groupAttributeBuilder = groupAttributeBuilder;
        this.membershipAttributeBuilder = membershipAttributeBuilder;
    }

    @Override
    public AttributeMetadata build() {
        // The five setters are independent, so their order does not change the result; an
        // exception from any builder ends the whole build with nothing returned.
        AttributeMetadata attributeMetadata = new AttributeMetadata();
        attributeMetadata.setCapabilities(capabilityBuilder.build());
        attributeMetadata.setEnhancements(enhancementBuilder.build());
        attributeMetadata.setUserAttributes(userAttributeBuilder.build());
        attributeMetadata.setGroupAttributes(groupAttributeBuilder.build());
        attributeMetadata.setMembershipAttributes(membershipAttributeBuilder.build());
        return attributeMetadata;
    }
}
