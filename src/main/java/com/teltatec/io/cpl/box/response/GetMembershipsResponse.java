/*
 * Answer to a membership lookup; adds nothing to MembershipsResponse.
 */
package com.teltatec.io.cpl.box.response;

public class GetMembershipsResponse extends MembershipsResponse {
}
