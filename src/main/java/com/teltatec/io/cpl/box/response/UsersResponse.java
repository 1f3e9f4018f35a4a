/*
 * Attempts are kept in the order they are added, and getUserAttempts returns the live list. The
 * plug-in worker reads index 0 of it for a one-user request.
 */
package com.teltatec.io.cpl.box.response;

import java.util.ArrayList;
import java.util.List;

/**
 * One attempt for each user of the request.
 */
public abstract class UsersResponse extends Response {

    private final List<UserAttempt> userAttempts = new ArrayList<UserAttempt>();

    public void addUserAttempt(UserAttempt userAttempt) {
        userAttempts.add(userAttempt);
    }

    public List<UserAttempt> getUserAttempts() {
        return userAttempts;
    }
}
