/*
 * Memberships arrive as varargs, an empty array if none are given; Worker.doWork routes this to
 * deleteMemberships.
 */
package com.teltatec.io.cpl.box.request;

import com.teltatec.io.cpl.box.resource.Membership;

public class DeleteMembershipsRequest extends MembershipsRequest {

    public DeleteMembershipsRequest(ConnectionFields connectionFields, Membership... memberships) {
        super(connectionFields, memberships);
    }
}
