/*
 * Request to update the given users, listed in argument order.
 */
package com.teltatec.io.cpl.box.request;

import com.teltatec.io.cpl.box.resource.User;

public class UpdateUsersRequest extends UsersRequest {

    public UpdateUsersRequest(ConnectionFields connectionFields, User... users) {
        super(connectionFields, users);
    }
}
