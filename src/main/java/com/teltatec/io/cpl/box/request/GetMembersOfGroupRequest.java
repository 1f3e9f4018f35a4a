/*
 * Paged request for the members of one group, kept as given, with page fields telling the worker
 * which page to fetch.
 */
package com.teltatec.io.cpl.box.request;

import com.teltatec.io.cpl.box.resource.Group;

public class GetMembersOfGroupRequest extends PagedRequest {

    private final Group group;

    public GetMembersOfGroupRequest(ConnectionFields connectionFields, Group group, PageFields pageFields) {
        super(connectionFields, pageFields);
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }
}
