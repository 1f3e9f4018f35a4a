/*
 * Answer to a group create; adds nothing to GroupsResponse.
 */
package com.teltatec.io.cpl.box.response;

public class CreateGroupsResponse extends GroupsResponse {
}
