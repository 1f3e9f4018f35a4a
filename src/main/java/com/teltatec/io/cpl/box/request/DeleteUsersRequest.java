/*
 * Users arrive as varargs, an empty array if none are given; Worker.doWork routes this to
 * deleteUsers.
 */
package com.teltatec.io.cpl.box.request;

import com.teltatec.io.cpl.box.resource.User;

public class DeleteUsersRequest extends UsersRequest {

    public DeleteUsersRequest(ConnectionFields connectionFields, User... users) {
        super(connectionFields, users);
    }
}
