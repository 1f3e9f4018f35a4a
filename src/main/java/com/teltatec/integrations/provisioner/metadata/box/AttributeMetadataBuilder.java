package com.teltatec.integrations.provisioner.metadata.box;

import com.teltatec.io.cpl.box.metadata.AttributeMetadata;

/**
 * Supplies the attributes of every kind of provisioned resource.
 */
public interface AttributeMetadataBuilder {
    AttributeMetadata build();
}
