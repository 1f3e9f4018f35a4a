package com.teltatec.io.cpl.box.response;

import com.teltatec.io.cpl.box.request.PageFields;
import com.teltatec.io.cpl.box.resource.Users;

/**
 * One page of users, with the page fields set for the next page (empty after the last one).
 */
public class GetAllUsersResponse extends Response {

    private Users users;
    private PageFields pageFields;

    public GetAllUsersResponse() {
    }

    public GetAllUsersResponse(Users users, PageFields pageFields) {
        this.users = users;
        this.pageFields = pageFields;
    }

    public Users getUsers() {
        return users;
    }

    public PageFields getPageFields() {
        return pageFields;
    }
}
