/*
 * A group resource whose shorter constructors pass null for what is missing; Resource swaps null
 * attributes for an empty set but keeps a null id.
 */
package com.teltatec.io.cpl.box.resource;

public class Group extends Resource {

    public Group() {
        this(null, null);
    }

    public Group(ResourceUniqueId resourceUniqueId) {
        this(null, resourceUniqueId);
    }

    public Group(ResourceAttributes resourceAttributes, ResourceUniqueId resourceUniqueId) {
        super(resourceAttributes, resourceUniqueId);
    }
}
