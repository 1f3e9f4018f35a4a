package com.teltatec.io.cpl.box.resource;

/**
 * A provisioned object: its attributes and its unique id. The attributes are never null, so a
 * resource made without them starts with an empty set.
 */
public abstract class Resource {

    private final ResourceAttributes resourceAttributes;
    private final ResourceUniqueId resourceUniqueId;

    protected Resource(ResourceAttributes resourceAttributes, ResourceUniqueId resourceUniqueId) {
        this.resourceAttributes = resourceAttributes == null ? new ResourceAttributes() : resourceAttributes;
        this.resourceUniqueId = resourceUniqueId;
    }

    public ResourceAttributes getResourceAttributes() {
        return resourceAttributes;
    }

    public ResourceUniqueId getResourceUniqueId() {
        return resourceUniqueId;
    }
}
