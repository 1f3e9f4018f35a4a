/*
 * Groups arrive as varargs, an empty array if none are given; Worker.doWork routes this to
 * createGroups.
 */
package com.teltatec.io.cpl.box.request;

import com.teltatec.io.cpl.box.resource.Group;

public class CreateGroupsRequest extends GroupsRequest {

    public CreateGroupsRequest(ConnectionFields connectionFields, Group... groups) {
        super(connectionFields, groups);
    }
}
