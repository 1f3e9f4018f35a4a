/*
 * Maps each common attribute to a string key; an Attribute stores that key, not the constant, as
 * its reference attribute.
 */
package com.teltatec.io.cpl.box.metadata;

/**
 * Common attributes that a target's own attributes can stand for.
 */
public enum ReferenceAttribute {
    USERNAME("userName"),
    DISPLAY_NAME("displayName"),
    /**
     * Keys can be dotted paths, e.g. WORK_EMAIL has the key "emails.work".
     */
    WORK_EMAIL("emails.work"),
    ACTIVE("active"),
    LANGUAGE("preferredLanguage"),
    TIMEZONE("timezone"),
    TITLE("title"),
    WORK_PHONE("phoneNumbers.work"),
    WORK_FORMATTED_ADDRESS("addresses.work.formatted");

    private final String key;

    ReferenceAttribute(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
