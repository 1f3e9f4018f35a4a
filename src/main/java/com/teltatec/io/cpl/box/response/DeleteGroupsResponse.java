/*
 * Answer to a group delete; adds nothing to GroupsResponse.
 */
package com.teltatec.io.cpl.box.response;

public class DeleteGroupsResponse extends GroupsResponse {
}
