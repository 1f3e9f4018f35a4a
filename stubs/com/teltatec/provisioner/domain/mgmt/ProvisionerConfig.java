// Stand-in for the provisioning host's provisioner configuration of one connection.
package com.teltatec.provisioner.domain.mgmt;

import java.io.Serializable;

public class ProvisionerConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String entityId;

    public ProvisionerConfig(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityId() {
        return entityId;
    }
}
