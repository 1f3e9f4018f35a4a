/*
 * Gives the group entries of one parsed Box list page.
 */
package com.teltatec.saas.wrapper.box;

public class BoxGroupsContainer extends BoxListContainer<GroupProfile> {

    public GroupProfile[] getGroups() {
        return entries;
    }
}
