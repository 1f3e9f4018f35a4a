/*
 * Returns the fifteen operation names of the Box worker: six for users, five for groups and four
 * for memberships.
 */
package com.teltatec.integrations.provisioner.metadata.capability.box;

import java.util.Arrays;
import java.util.List;

/**
 * The operations of the Box worker.
 */
public class BoxCapabilityBuilder implements CapabilityBuilder {

    @Override
    public List<String> build() {
        // Arrays.asList gives a fixed-size list, built anew on each call; add or remove on it
        // throws UnsupportedOperationException.
        return Arrays.asList("CREATE_USER", "GET_USER", "GET_ALL_USERS", "UPDATE_USER", "DISABLE_USER", "DELETE_USER",
                "CREATE_GROUP", "GET_GROUP", "GET_ALL_GROUPS", "UPDATE_GROUP", "DELETE_GROUP",
                "CREATE_MEMBERSHIP", "GET_MEMBERSHIP", "DELETE_MEMBERSHIP", "GET_MEMBERS_OF_GROUP");
    }
}
