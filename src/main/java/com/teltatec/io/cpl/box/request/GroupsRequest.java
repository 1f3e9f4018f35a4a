/*
 * The groups are added once, in argument order, to a list the request owns. getGroups returns that
 * list itself, so changes made through it reach the request.
 */
package com.teltatec.io.cpl.box.request;

import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.Groups;

import java.util.Arrays;

/**
 * An operation on the given groups.
 */
public abstract class GroupsRequest extends Request {

    private final Groups groups = new Groups();

    protected GroupsRequest(ConnectionFields connectionFields, Group... groups) {
        super(connectionFields);
        this.groups.addAll(Arrays.asList(groups));
    }

    public Groups getGroups() {
        return groups;
    }
}
