/*
 * Answer to a user create; adds nothing to UsersResponse.
 */
package com.teltatec.io.cpl.box.response;

public class CreateUsersResponse extends UsersResponse {
}
