package com.teltatec.io.cpl.box.metadata;

/**
 * An attribute whose value is "true" or "false".
 */
public class BooleanAttribute extends Attribute {

    public BooleanAttribute(String name) {
        super(name);
    }

    public void setDefaultValue(boolean defaultValue) {
        setDefaultValueText(Boolean.toString(defaultValue));
    }
}
