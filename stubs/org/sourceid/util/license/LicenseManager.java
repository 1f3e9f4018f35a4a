// Stand-in for the provisioning host's licence check. There is no licence here, so SaaS
// provisioning is never enabled: no key, setting or date turns it on.
package org.sourceid.util.license;

public class LicenseManager {

    public static boolean isSaasProvisioningEnabled() {
        return false;
    }
}
