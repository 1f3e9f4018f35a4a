/*
 * Request to look up the given memberships, listed in argument order by MembershipsRequest.
 */
package com.teltatec.io.cpl.box.request;

import com.teltatec.io.cpl.box.resource.Membership;

public class GetMembershipsRequest extends MembershipsRequest {

    public GetMembershipsRequest(ConnectionFields connectionFields, Membership... memberships) {
        super(connectionFields, memberships);
    }
}
