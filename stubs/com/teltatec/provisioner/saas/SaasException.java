// Stand-in for the provisioning host's SaasException (the host itself can't be had here).
package com.teltatec.provisioner.saas;

public class SaasException extends Exception {

    private static final long serialVersionUID = 1L;

    public SaasException(String message) {
        super(message);
    }

    public SaasException(Throwable cause) {
        super(cause);
    }
}
