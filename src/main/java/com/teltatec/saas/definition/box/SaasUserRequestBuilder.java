/*
 * Builds the HttpUriRequest for each user operation. Create takes ResourceAttributes, lookups take
 * a ResourceUniqueId or a secondary id string, update takes the whole User, and delete takes a
 * ResourceUniqueId. Each may throw ResourceException.
 */
package com.teltatec.saas.definition.box;

import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.request.ConnectionFields;
import com.teltatec.io.cpl.box.resource.ResourceAttributes;
import com.teltatec.io.cpl.box.resource.ResourceUniqueId;
import com.teltatec.io.cpl.box.resource.User;

import org.apache.http.client.methods.HttpUriRequest;

public interface SaasUserRequestBuilder {


	HttpUriRequest buildCreateUserRequest(ConnectionFields connectionFields, ResourceAttributes attributes)throws ResourceException;

	HttpUriRequest buildGetUserBySaasGuidRequest(ConnectionFields connectionFields, ResourceUniqueId uniqueId) throws ResourceException;
	
	HttpUriRequest buildGetUserBySecondaryIdRequest(ConnectionFields connectionFields, String secondaryId) throws ResourceException;
	
	HttpUriRequest buildUpdateUserRequest(ConnectionFields connectionFields, User user) throws ResourceException;
	
	HttpUriRequest buildDeleteUserRequest(ConnectionFields connectionFields, ResourceUniqueId uniqueId) throws ResourceException;

}
