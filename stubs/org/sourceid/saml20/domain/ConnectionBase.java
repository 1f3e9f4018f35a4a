// Stand-in for the provisioning host's connection types: what every partner connection has.
package org.sourceid.saml20.domain;

import java.io.Serializable;
import java.net.URL;

public abstract class ConnectionBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String entityId;
    private String name;
    private URL baseUrl;
    private String organization;

    protected ConnectionBase(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public URL getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(URL baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }
}
