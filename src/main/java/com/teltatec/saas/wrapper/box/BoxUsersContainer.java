/*
 * Gives the user entries of one parsed Box list page.
 */
package com.teltatec.saas.wrapper.box;

public class BoxUsersContainer extends BoxListContainer<UserProfile> {

    public UserProfile[] getUsers() {
        return entries;
    }
}
