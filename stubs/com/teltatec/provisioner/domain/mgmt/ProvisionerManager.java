// Stand-in for the provisioning host's provisioner manager: its global settings, with
// provisioning shown in the admin screens.
package com.teltatec.provisioner.domain.mgmt;

public class ProvisionerManager {

    private static final GlobalSettings SETTINGS = new GlobalSettings();

    public static GlobalSettings getProvisionerGlobalSettings() {
        return SETTINGS;
    }

    public static class GlobalSettings {

        public boolean isEnabledInGui() {
            return true;
        }
    }
}
