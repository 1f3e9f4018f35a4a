/*
 * The users are added once, in argument order, to a list the request owns. getUsers returns that
 * list itself, so changes made through it reach the request.
 */
package com.teltatec.io.cpl.box.request;

import com.teltatec.io.cpl.box.resource.User;
import com.teltatec.io.cpl.box.resource.Users;

import java.util.Arrays;

/**
 * An operation on the given users.
 */
public abstract class UsersRequest extends Request {

    private final Users users = new Users();

    protected UsersRequest(ConnectionFields connectionFields, User... users) {
        super(connectionFields);
        this.users.addAll(Arrays.asList(users));
    }

    public Users getUsers() {
        return users;
    }
}
