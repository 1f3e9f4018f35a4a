/*
 * An attribute with text values that adds case sensitivity, length limits and an optional standard
 * to what Attribute holds.
 */
package com.teltatec.io.cpl.box.metadata;

public class StringAttribute extends Attribute {

    private boolean caseSensitive;
    private int minLength;
    private int maxLength;
    /**
     * A Standard key string such as "IANA Time Zone Database", or null when none was set.
     */
    private String standard;

    public StringAttribute(String name) {
        super(name);
    }

    /**
     * Stores the string unchanged, so passing null leaves getDefaultValue returning null.
     */
    public void setDefaultValue(String defaultValue) {
        setDefaultValueText(defaultValue);
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * @param standard The key of the {@link Standard} the values follow.
     */
    public void setStandard(String standard) {
        this.standard = standard;
    }
}
