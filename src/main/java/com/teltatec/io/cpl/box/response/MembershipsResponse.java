/*
 * Attempts are kept in the order they are added. getMembershipAttempts returns the live list
 * rather than a copy, so whatever a caller adds or removes through it changes the response.
 */
package com.teltatec.io.cpl.box.response;

import java.util.ArrayList;
import java.util.List;

/**
 * One attempt for each membership of the request.
 */
public abstract class MembershipsResponse extends Response {

    private final List<MembershipAttempt> membershipAttempts = new ArrayList<MembershipAttempt>();

    public void addMembershipAttempt(MembershipAttempt membershipAttempt) {
        membershipAttempts.add(membershipAttempt);
    }

    public List<MembershipAttempt> getMembershipAttempts() {
        return membershipAttempts;
    }
}
