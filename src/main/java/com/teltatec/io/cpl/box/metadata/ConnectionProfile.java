/*
 * A mutable bean filled through setters with a name, a description, two links and the list of
 * fields a user fills in; of these, only the name and the field list have getters.
 */
package com.teltatec.io.cpl.box.metadata;

/**
 * One way to connect to the target, with the connection attributes it asks for.
 */
public class ConnectionProfile {

    private String name;
    private String description;
    private String documentationUrl;
    private String specUrl;
    /**
     * Null until setConnectionAttributes runs; the getter hands back the same list object, so
     * adding to it changes this profile.
     */
    private ConnectionAttributes connectionAttributes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDocumentationUrl(String documentationUrl) {
        this.documentationUrl = documentationUrl;
    }

    public void setSpecUrl(String specUrl) {
        this.specUrl = specUrl;
    }

    public ConnectionAttributes getConnectionAttributes() {
        return connectionAttributes;
    }

    public void setConnectionAttributes(ConnectionAttributes connectionAttributes) {
        this.connectionAttributes = connectionAttributes;
    }
}
