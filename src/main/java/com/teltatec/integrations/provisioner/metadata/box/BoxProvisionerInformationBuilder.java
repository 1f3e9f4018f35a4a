/*
 * Builds the provisioner description from the PROVISIONER_INFORMATION constant of
 * ProvisionerInformationKey, copying its key and display name into a new ProvisionerInformation on
 * every call, with no state kept between calls.
 */
package com.teltatec.integrations.provisioner.metadata.box;

import com.teltatec.integrations.provisioner.box.ProvisionerInformationKey;
import com.teltatec.io.cpl.box.metadata.ProvisionerInformation;

/**
 * Describes the Box provisioner from {@link ProvisionerInformationKey}.
 */
public class BoxProvisionerInformationBuilder implements ProvisionerInformationBuilder {

    @Override
    public ProvisionerInformation build() {
        ProvisionerInformation information = new ProvisionerInformation();
        information.setKey(ProvisionerInformationKey.PROVISIONER_INFORMATION.getKey());
        information.setDisplayName(ProvisionerInformationKey.PROVISIONER_INFORMATION.getDisplayName());
        return information;
    }
}
