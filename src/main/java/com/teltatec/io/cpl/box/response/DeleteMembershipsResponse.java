/*
 * Answer to a membership delete; adds nothing to MembershipsResponse.
 */
package com.teltatec.io.cpl.box.response;

public class DeleteMembershipsResponse extends MembershipsResponse {
}
