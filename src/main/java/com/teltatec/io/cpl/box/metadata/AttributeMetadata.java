/*
 * A mutable holder that a builder fills through setters: three Attributes lists for users, groups
 * and memberships, and two lists of names for capabilities and enhancements. Every field stays
 * null until its setter runs.
 */
package com.teltatec.io.cpl.box.metadata;

import java.util.List;

/**
 * The attributes of users, groups and memberships, and what the target supports beyond them.
 */
public class AttributeMetadata {

    private Attributes userAttributes;
    private Attributes groupAttributes;
    private Attributes membershipAttributes;
    /**
     * Operation names such as "CREATE_USER", as BoxCapabilityBuilder supplies them; the list is
     * stored as given.
     */
    private List<String> capabilities;
    private List<String> enhancements;

    public Attributes getUserAttributes() {
        return userAttributes;
    }

    public void setUserAttributes(Attributes userAttributes) {
        this.userAttributes = userAttributes;
    }

    public void setGroupAttributes(Attributes groupAttributes) {
        this.groupAttributes = groupAttributes;
    }

    public void setMembershipAttributes(Attributes membershipAttributes) {
        this.membershipAttributes = membershipAttributes;
    }

    public void setCapabilities(List<String> capabilities) {
        this.capabilities = capabilities;
    }

    public void setEnhancements(List<String> enhancements) {
        this.enhancements = enhancements;
    }
}
