// Stand-in for the provisioning host's connection types: the SAML bindings a connection accepts.
package org.sourceid.saml20.domain;

import java.io.Serializable;

public class IncomingBindings implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean artifactBinding = true;
    private boolean postBinding = true;
    private boolean redirectBinding = true;
    private boolean soapBinding = true;

    public boolean isArtifactBinding() {
        return artifactBinding;
    }

    public void setArtifactBinding(boolean artifactBinding) {
        this.artifactBinding = artifactBinding;
    }

    public boolean isPostBinding() {
        return postBinding;
    }

    public void setPostBinding(boolean postBinding) {
        this.postBinding = postBinding;
    }

    public boolean isRedirectBinding() {
        return redirectBinding;
    }

    public void setRedirectBinding(boolean redirectBinding) {
        this.redirectBinding = redirectBinding;
    }

    public boolean isSoapBinding() {
        return soapBinding;
    }

    public void setSoapBinding(boolean soapBinding) {
        this.soapBinding = soapBinding;
    }
}
