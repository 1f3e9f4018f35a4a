/*
 * Outcome for one user: the user, null until setUser is called, beside the inherited resource
 * exceptions.
 */
package com.teltatec.io.cpl.box.response;

import com.teltatec.io.cpl.box.resource.User;

public class UserAttempt extends Attempt {

    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
