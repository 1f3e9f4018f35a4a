/*
 * Users arrive as varargs, an empty array if none are given; Worker.doWork routes this to
 * createUsers.
 */
package com.teltatec.io.cpl.box.request;

import com.teltatec.io.cpl.box.resource.User;

public class CreateUsersRequest extends UsersRequest {

    public CreateUsersRequest(ConnectionFields connectionFields, User... users) {
        super(connectionFields, users);
    }
}
