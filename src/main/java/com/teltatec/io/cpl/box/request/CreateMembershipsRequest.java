/*
 * Memberships arrive as varargs, an empty array if none are given; Worker.doWork routes this to
 * createMemberships.
 */
package com.teltatec.io.cpl.box.request;

import com.teltatec.io.cpl.box.resource.Membership;

public class CreateMembershipsRequest extends MembershipsRequest {

    public CreateMembershipsRequest(ConnectionFields connectionFields, Membership... memberships) {
        super(connectionFields, memberships);
    }
}
