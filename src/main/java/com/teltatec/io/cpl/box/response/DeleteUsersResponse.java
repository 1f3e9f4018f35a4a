/*
 * Answer to a user delete; adds nothing to UsersResponse.
 */
package com.teltatec.io.cpl.box.response;

public class DeleteUsersResponse extends UsersResponse {
}
