// Stand-in for the provisioning host's ProvisioningMessage; the plug-in only names its logger after it.
package com.teltatec.provisioner;

public class ProvisioningMessage {
}
