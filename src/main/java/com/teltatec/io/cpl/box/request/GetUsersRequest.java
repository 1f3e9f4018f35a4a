/*
 * Request to look up the given users, listed in argument order.
 */
package com.teltatec.io.cpl.box.request;

import com.teltatec.io.cpl.box.resource.User;

public class GetUsersRequest extends UsersRequest {

    public GetUsersRequest(ConnectionFields connectionFields, User... users) {
        super(connectionFields, users);
    }
}
