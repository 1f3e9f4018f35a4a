package com.teltatec.io.cpl.box.response;

import com.teltatec.io.cpl.box.request.PageFields;
import com.teltatec.io.cpl.box.resource.Groups;

/**
 * One page of groups, with the page fields set for the next page (empty after the last one).
 */
public class GetAllGroupsResponse extends Response {

    private Groups groups;
    private PageFields pageFields;

    public GetAllGroupsResponse() {
    }

    public GetAllGroupsResponse(Groups groups, PageFields pageFields) {
        this.groups = groups;
        this.pageFields = pageFields;
    }

    public Groups getGroups() {
        return groups;
    }

    public PageFields getPageFields() {
        return pageFields;
    }
}
