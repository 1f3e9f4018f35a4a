/*
 * Carries the provisioner information a worker reports. It stays null until setInformation is
 * called, because no constructor sets it.
 */
package com.teltatec.io.cpl.box.response;

import com.teltatec.io.cpl.box.metadata.ProvisionerInformation;

public class GetInfoResponse extends Response {

    private ProvisionerInformation information;

    public ProvisionerInformation getInformation() {
        return information;
    }

    public void setInformation(ProvisionerInformation information) {
        this.information = information;
    }
}
