package com.teltatec.io.cpl.box.metadata;

/**
 * One field of a connection profile. A field with possible values is a choice among them; a field
 * of the boolean type is a flag; any other field takes free text.
 */
public class ConnectionAttribute {

    private String key;
    private String description;
    private String displayLabel;
    private boolean required;
    private boolean sensitive;
    private Boolean typeBoolean = Boolean.FALSE;
    private String[] possibleValues;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isSensitive() {
        return sensitive;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }

    public Boolean getTypeBoolean() {
        return typeBoolean;
    }

    public void setTypeBoolean(Boolean typeBoolean) {
        this.typeBoolean = typeBoolean;
    }

    public String[] getPossibleValues() {
        return possibleValues;
    }

    public void setPossibleValues(String[] possibleValues) {
        this.possibleValues = possibleValues;
    }
}
