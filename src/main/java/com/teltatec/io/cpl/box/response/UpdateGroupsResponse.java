/*
 * Answer to a group update; adds nothing to GroupsResponse.
 */
package com.teltatec.io.cpl.box.response;

public class UpdateGroupsResponse extends GroupsResponse {
}
