// Stand-in for the provisioning host's admin types: one filled-in form field, text or uploaded file.
package org.sourceid.saml20.adapter.conf;

public class Field {

    private final String name;
    private final String value;
    private final byte[] fileValue;

    public Field(String name, String value) {
        this(name, value, null);
    }

    public Field(String name, byte[] fileValue) {
        this(name, null, fileValue);
    }

    private Field(String name, String value, byte[] fileValue) {
        this.name = name;
        this.value = value;
        this.fileValue = fileValue;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public byte[] getFileValue() {
        return fileValue;
    }
}
