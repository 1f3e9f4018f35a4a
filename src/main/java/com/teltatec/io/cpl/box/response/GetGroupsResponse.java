/*
 * Answer to a group lookup; adds nothing to GroupsResponse.
 */
package com.teltatec.io.cpl.box.response;

public class GetGroupsResponse extends GroupsResponse {
}
