/*
 * Holds the worker's description, connection profile and attribute metadata. Each call to make
 * passes these same three objects to a new BoxPluginMetadataService, together with a new
 * BoxConnectionFieldsBuilder. Every service made by one factory therefore shares those inputs, but
 * none shares a fields builder.
 */
package com.teltatec.provisioner.saas.box;

import com.teltatec.io.cpl.box.metadata.AttributeMetadata;
import com.teltatec.io.cpl.box.metadata.ConnectionProfile;
import com.teltatec.io.cpl.box.metadata.ProvisionerInformation;
import com.teltatec.prov.saas.box.metadata.MetadataService;
import com.teltatec.prov.saas.box.metadata.MetadataServiceFactory;

/**
 * Makes the Box metadata service, with the Box connection screen, over what the Box worker
 * describes.
 */
public class BoxMetadataServiceFactory implements MetadataServiceFactory {

    private final ProvisionerInformation info;
    private final ConnectionProfile profile;
    private final AttributeMetadata attributeMetadata;

    public BoxMetadataServiceFactory(ProvisionerInformation info, ConnectionProfile profile,
            AttributeMetadata attributeMetadata) {
        this.info = info;
        this.profile = profile;
        this.attributeMetadata = attributeMetadata;
    }

    @Override
    public MetadataService make() {
        return new BoxPluginMetadataService(info, new BoxConnectionFieldsBuilder(), profile, attributeMetadata);
    }
}
