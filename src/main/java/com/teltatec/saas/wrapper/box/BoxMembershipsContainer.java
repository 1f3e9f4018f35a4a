/*
 * Gives the membership entries of one parsed Box list page.
 */
package com.teltatec.saas.wrapper.box;

public class BoxMembershipsContainer extends BoxListContainer<MembershipProfile> {

    public MembershipProfile[] getMemberships() {
        return entries;
    }
}
