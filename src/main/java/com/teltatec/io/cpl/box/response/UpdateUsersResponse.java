/*
 * Answer to a user update; adds nothing to UsersResponse.
 */
package com.teltatec.io.cpl.box.response;

public class UpdateUsersResponse extends UsersResponse {
}
