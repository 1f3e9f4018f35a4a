/*
 * A user resource whose shorter constructors pass null for what is missing; Resource swaps null
 * attributes for an empty set but keeps a null id.
 */
package com.teltatec.io.cpl.box.resource;

public class User extends Resource {

    public User() {
        this(null, null);
    }

    public User(ResourceUniqueId resourceUniqueId) {
        this(null, resourceUniqueId);
    }

    public User(ResourceAttributes resourceAttributes) {
        this(resourceAttributes, null);
    }

    public User(ResourceAttributes resourceAttributes, ResourceUniqueId resourceUniqueId) {
        super(resourceAttributes, resourceUniqueId);
    }
}
