// Stand-in for the provisioning host's connection types: a connection to a service provider.
package org.sourceid.saml20.domain;

import com.teltatec.provisioner.domain.mgmt.ProvisionerConfig;

import java.util.ArrayList;
import java.util.List;

public class SpConnection extends ConnectionBase {

    private static final long serialVersionUID = 1L;

    private EnabledProfiles enabledProfiles = new EnabledProfiles();
    private final IncomingBindings incomingBindings = new IncomingBindings();
    private final List<ProvisionerConfig> connectionModuleConfigurations = new ArrayList<ProvisionerConfig>();

    public SpConnection(String entityId) {
        super(entityId);
    }

    public EnabledProfiles getEnabledProfiles() {
        return enabledProfiles;
    }

    public void setEnabledProfiles(EnabledProfiles enabledProfiles) {
        this.enabledProfiles = enabledProfiles;
    }

    public IncomingBindings getIncomingBindings() {
        return incomingBindings;
    }

    public void addConnectionModuleConfiguration(ProvisionerConfig configuration) {
        connectionModuleConfigurations.add(configuration);
    }

    public List<ProvisionerConfig> getConnectionModuleConfigurations() {
        return connectionModuleConfigurations;
    }
}
