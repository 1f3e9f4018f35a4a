package com.teltatec.io.cpl.box.response;

import com.teltatec.io.cpl.box.request.PageFields;
import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.Memberships;

/**
 * One page of a group's memberships, with the page fields set for the next page (empty after the
 * last one).
 */
public class GetMembersOfGroupResponse extends Response {

    private Memberships memberships;
    private Group group;
    private PageFields pageFields;

    public GetMembersOfGroupResponse() {
    }

    public GetMembersOfGroupResponse(Memberships memberships, Group group, PageFields pageFields) {
        this.memberships = memberships;
        this.group = group;
        this.pageFields = pageFields;
    }

    public Memberships getMemberships() {
        return memberships;
    }

    public Group getGroup() {
        return group;
    }

    public PageFields getPageFields() {
        return pageFields;
    }
}
