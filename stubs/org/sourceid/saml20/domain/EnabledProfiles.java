// Stand-in for the provisioning host's connection types: which SSO and SLO flows a connection allows.
package org.sourceid.saml20.domain;

import java.io.Serializable;

public class EnabledProfiles implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean idpInitiatedSSOEnabled;
    private boolean idpInitiatedSLOEnabled;
    private boolean spInitiatedSSOEnabled;
    private boolean spInitiatedSLOEnabled;

    public boolean isIdpInitiatedSSOEnabled() {
        return idpInitiatedSSOEnabled;
    }

    public void setIdpInitiatedSSOEnabled(boolean idpInitiatedSSOEnabled) {
        this.idpInitiatedSSOEnabled = idpInitiatedSSOEnabled;
    }

    public boolean isIdpInitiatedSLOEnabled() {
        return idpInitiatedSLOEnabled;
    }

    public void setIdpInitiatedSLOEnabled(boolean idpInitiatedSLOEnabled) {
        this.idpInitiatedSLOEnabled = idpInitiatedSLOEnabled;
    }

    public boolean isSpInitiatedSSOEnabled() {
        return spInitiatedSSOEnabled;
    }

    public void setSpInitiatedSSOEnabled(boolean spInitiatedSSOEnabled) {
        this.spInitiatedSSOEnabled = spInitiatedSSOEnabled;
    }

    public boolean isSpInitiatedSLOEnabled() {
        return spInitiatedSLOEnabled;
    }

    public void setSpInitiatedSLOEnabled(boolean spInitiatedSLOEnabled) {
        this.spInitiatedSLOEnabled = spInitiatedSLOEnabled;
    }
}
