/*
 * Adds page fields through PagedRequest; Worker.doWork routes this request to getAllUsers.
 */
package com.teltatec.io.cpl.box.request;

public class GetAllUsersRequest extends PagedRequest {

    public GetAllUsersRequest(ConnectionFields connectionFields, PageFields pageFields) {
        super(connectionFields, pageFields);
    }
}
