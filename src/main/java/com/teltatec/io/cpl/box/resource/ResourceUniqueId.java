package com.teltatec.io.cpl.box.resource;

/**
 * The id the target gives a resource. It may be null or empty for a resource not yet looked up.
 */
public class ResourceUniqueId {

    private final String id;

    public ResourceUniqueId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
