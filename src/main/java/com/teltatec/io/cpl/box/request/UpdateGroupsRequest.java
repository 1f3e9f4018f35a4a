/*
 * Request to update the given groups, listed in argument order by GroupsRequest.
 */
package com.teltatec.io.cpl.box.request;

import com.teltatec.io.cpl.box.resource.Group;

public class UpdateGroupsRequest extends GroupsRequest {

    public UpdateGroupsRequest(ConnectionFields connectionFields, Group... groups) {
        super(connectionFields, groups);
    }
}
