/*
 * Adds page fields through PagedRequest; Worker.doWork routes this request to getAllGroups.
 */
package com.teltatec.io.cpl.box.request;

public class GetAllGroupsRequest extends PagedRequest {

    public GetAllGroupsRequest(ConnectionFields connectionFields, PageFields pageFields) {
        super(connectionFields, pageFields);
    }
}
