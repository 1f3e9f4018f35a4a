/*
 * Request to look up the given groups; passing no groups gives an empty list.
 */
package com.teltatec.io.cpl.box.request;

import com.teltatec.io.cpl.box.resource.Group;

public class GetGroupsRequest extends GroupsRequest {

    public GetGroupsRequest(ConnectionFields connectionFields, Group... groups) {
        super(connectionFields, groups);
    }
}
