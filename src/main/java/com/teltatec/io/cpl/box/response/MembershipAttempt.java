/*
 * Outcome for one membership: the membership, null until setMembership is called, beside the
 * inherited resource exceptions.
 */
package com.teltatec.io.cpl.box.response;

import com.teltatec.io.cpl.box.resource.Membership;

public class MembershipAttempt extends Attempt {

    private Membership membership;

    public Membership getMembership() {
        return membership;
    }

    public void setMembership(Membership membership) {
        this.membership = membership;
    }
}
