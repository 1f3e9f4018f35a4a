/*
 * Groups arrive as varargs, an empty array if none are given; Worker.doWork routes this to
 * deleteGroups.
 */
package com.teltatec.io.cpl.box.request;

import com.teltatec.io.cpl.box.resource.Group;

public class DeleteGroupsRequest extends GroupsRequest {

    public DeleteGroupsRequest(ConnectionFields connectionFields, Group... groups) {
        super(connectionFields, groups);
    }
}
