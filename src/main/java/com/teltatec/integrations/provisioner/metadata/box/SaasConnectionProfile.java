/*
 * Lists the ways of connecting as constants, each holding a display name, a description, a
 * documentation link and a specification link, read back through plain getters.
 */
package com.teltatec.integrations.provisioner.metadata.box;

/**
 * The ways of connecting to Box: only OAuth 2.0, with access and refresh tokens.
 */
public enum SaasConnectionProfile {
    /**
     * OAUTH is the only constant, so values() yields exactly one profile; another way of
     * connecting needs a new constant with all four strings.
     */
    OAUTH("OAuth 2.0", "Box OAuth 2.0 access and refresh tokens of an admin account",
            "https://developer.box.com/guides/authentication/oauth2/", "https://tools.ietf.org/html/rfc6749");

    private final String name;
    private final String desc;
    private final String docUrl;
    private final String specUrl;

    SaasConnectionProfile(String name, String desc, String docUrl, String specUrl) {
        this.name = name;
        this.desc = desc;
        this.docUrl = docUrl;
        this.specUrl = specUrl;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public String getSpecUrl() {
        return specUrl;
    }
}
