/*
 * Answer to a membership create; adds nothing to MembershipsResponse.
 */
package com.teltatec.io.cpl.box.response;

public class CreateMembershipsResponse extends MembershipsResponse {
}
