/*
 * Answer to a user lookup; adds nothing to UsersResponse.
 */
package com.teltatec.io.cpl.box.response;

public class GetUsersResponse extends UsersResponse {
}
