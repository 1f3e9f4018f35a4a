// Stand-in for the provisioning host's SDK: the exception a plug-in reports failures with.
package com.teltatec.provisioner.sdk;

import com.teltatec.provisioner.saas.SaasException;

public class SaasPluginException extends SaasException {

    private static final long serialVersionUID = 1L;

    public SaasPluginException(String message) {
        super(message);
    }

    public SaasPluginException(Throwable cause) {
        super(cause);
    }
}
