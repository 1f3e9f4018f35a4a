/*
 * The memberships are added once, in argument order, to a list the request owns. getMemberships
 * returns that list itself, so changes made through it reach the request.
 */
package com.teltatec.io.cpl.box.request;

import com.teltatec.io.cpl.box.resource.Membership;
import com.teltatec.io.cpl.box.resource.Memberships;

import java.util.Arrays;

/**
 * An operation on the given memberships.
 */
public abstract class MembershipsRequest extends Request {

    private final Memberships memberships = new Memberships();

    protected MembershipsRequest(ConnectionFields connectionFields, Membership... memberships) {
        super(connectionFields);
        this.memberships.addAll(Arrays.asList(memberships));
    }

    public Memberships getMemberships() {
        return memberships;
    }
}
