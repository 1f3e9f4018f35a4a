/*
 * Adds group and group-member request builders to the user request builders. Create takes
 * ResourceAttributes, lookup takes a ResourceUniqueId or a secondary id string, update takes the
 * whole Group, and delete takes a ResourceUniqueId.
 */
package com.teltatec.saas.definition.box;

import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.request.ConnectionFields;
import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.ResourceAttributes;
import com.teltatec.io.cpl.box.resource.ResourceUniqueId;

import org.apache.http.client.methods.HttpUriRequest;

public interface SaasUserGroupRequestBuilder extends SaasUserRequestBuilder{

	HttpUriRequest buildCreateGroupRequest(ConnectionFields connectionFields, ResourceAttributes attributes) throws ResourceException;

	HttpUriRequest buildGetGroupBySaasGuidRequest(ConnectionFields connectionFields, ResourceUniqueId uniqueId) throws ResourceException;
	
	HttpUriRequest buildGetGroupBySecondaryIdRequest(ConnectionFields connectionFields, String secondaryId) throws ResourceException;
	
	/**
	 * Takes the group with its new values, matching buildUpdateUserRequest.
	 */
	HttpUriRequest buildUpdateGroupRequest(ConnectionFields connectionFields, Group group) throws ResourceException;
	
	HttpUriRequest buildDeleteGroupRequest(ConnectionFields connectionFields, ResourceUniqueId uniqueId) throws ResourceException;
	
	/**
	 * Adding needs the user and group ids. Removing takes the user id and the membership id rather
	 * than the group id.
	 */
	HttpUriRequest buildAddUserToGroupRequest(ConnectionFields connectionFields, ResourceUniqueId userUniqueId, ResourceUniqueId groupUniqueId) throws ResourceException;
	
	HttpUriRequest buildRemoveUserFromGroupRequest(ConnectionFields connectionFields, ResourceUniqueId userUniqueId, ResourceUniqueId membershipUniqueId) throws ResourceException;

}
