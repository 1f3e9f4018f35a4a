/*
 * Pairs each constant with a readable key; StringAttribute.setStandard takes that key string, e.g.
 * "ISO 639-1", rather than the constant.
 */
package com.teltatec.io.cpl.box.metadata;

/**
 * Standards that attribute values can follow.
 */
public enum Standard {
    ISO_639_1("ISO 639-1"),
    IANA_TZ("IANA Time Zone Database");

    private final String key;

    Standard(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
