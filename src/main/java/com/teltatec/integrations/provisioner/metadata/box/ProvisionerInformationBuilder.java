package com.teltatec.integrations.provisioner.metadata.box;

import com.teltatec.io.cpl.box.metadata.ProvisionerInformation;

/**
 * Supplies the description of the provisioner.
 */
public interface ProvisionerInformationBuilder {
    ProvisionerInformation build();
}
