package com.teltatec.io.cpl.box.metadata;

/**
 * Who the provisioner is: its key and the name shown to people.
 */
public class ProvisionerInformation {

    private String key;
    private String displayName;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
