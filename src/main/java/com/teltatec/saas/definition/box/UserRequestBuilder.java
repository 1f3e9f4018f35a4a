/*
 * Builds one HttpUriRequest for each user, group, membership, email alias, personal folder and
 * collaboration call. Several methods share names and signatures with SaasUserRequestBuilder, but
 * this interface does not extend it. Single-resource builders take a ResourceUniqueId, a String id
 * or the full resource, and may throw ResourceException. The list builders take PageFields and
 * declare no checked exception.
 */
package com.teltatec.saas.definition.box;

import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.request.ConnectionFields;
import com.teltatec.io.cpl.box.request.PageFields;
import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.ResourceAttributes;
import com.teltatec.io.cpl.box.resource.ResourceUniqueId;
import com.teltatec.io.cpl.box.resource.User;
import com.teltatec.saas.wrapper.box.PersonalFolder;

import org.apache.http.client.methods.HttpUriRequest;

public interface UserRequestBuilder {


	HttpUriRequest buildCreateUserRequest(ConnectionFields connectionFields, ResourceAttributes attributes)throws ResourceException;

	/**
	 * There are two lookups by overload, one by ResourceUniqueId and one by email string; a String
	 * argument picks the email form.
	 */
	HttpUriRequest buildGetUserRequest(ConnectionFields connectionFields, ResourceUniqueId uniqueId) throws ResourceException;
	
	HttpUriRequest buildGetUserRequest(ConnectionFields connectionFields, String email) throws ResourceException;

	HttpUriRequest buildUpdateUserRequest(ConnectionFields connectionFields, User user) throws ResourceException;
	
	/**
	 * Plain delete and force delete take the same id and build separate requests.
	 */
	HttpUriRequest buildDeleteUserRequest(ConnectionFields connectionFields, ResourceUniqueId uniqueId) throws ResourceException;
	
	HttpUriRequest buildForceDeleteUserRequest(ConnectionFields connectionFields, ResourceUniqueId uniqueId) throws ResourceException;

	/**
	 * Paged listing builders take PageFields and declare no checked exception, unlike the
	 * single-resource builders.
	 */
	HttpUriRequest buildGetAllUsersRequest(ConnectionFields connectionFields, PageFields pageFields);
	
	HttpUriRequest buildGetAllGroupsRequest(ConnectionFields connectionFields, PageFields pageFields);

	HttpUriRequest buildCreateGroupRequest(ConnectionFields connectionFields, ResourceAttributes attributes) throws ResourceException;

	HttpUriRequest buildGetGroupRequest(ConnectionFields connectionFields, ResourceUniqueId uniqueId) throws ResourceException;

	HttpUriRequest buildUpdateGroupRequest(ConnectionFields connectionFields, Group group) throws ResourceException;
	
	HttpUriRequest buildDeleteGroupRequest(ConnectionFields connectionFields, ResourceUniqueId uniqueId) throws ResourceException;

	/**
	 * Membership create takes ResourceAttributes the way user and group create do, while get and
	 * delete take only the membership id.
	 */
	HttpUriRequest buildCreateMembershipRequest(ConnectionFields connectionFields, ResourceAttributes attributes) throws ResourceException;

	HttpUriRequest buildDeleteMembershipRequest(ConnectionFields connectionFields, ResourceUniqueId uniqueId) throws ResourceException;
	
	HttpUriRequest buildGetMembershipRequest(ConnectionFields connectionFields, ResourceUniqueId uniqueId) throws ResourceException;

	/**
	 * Takes the group id and PageFields, so each call builds the request for one page of members.
	 */
	HttpUriRequest buildGetAllMembersOfGroupRequest(ConnectionFields connectionFields, ResourceUniqueId uniqueId, PageFields pageFields);

	/**
	 * Takes the id of the admin account that receives the files as a String and the user whose files
	 * move as a ResourceUniqueId.
	 */
	HttpUriRequest buildMoveFilesRequest(ConnectionFields connectionFields, String adminAccountId, ResourceUniqueId userWhoseFilesWillMove) throws ResourceException;
	
	/**
	 * Takes the whole User, while alias delete below needs the user id and the alias id as plain
	 * strings.
	 */
	HttpUriRequest buildEmailAliasUpdate(ConnectionFields connectionFields, User user) throws ResourceException;
	
	HttpUriRequest buildDeleteEmailRequest(ConnectionFields connectionFields, String userId, String aliasId) throws ResourceException;

	HttpUriRequest buildGetAllEmailAliases(ConnectionFields connectionFields, User user);

	HttpUriRequest buildCreatePersonalFolderRequest(ConnectionFields connectionFields, User user) throws ResourceException;

	/**
	 * Takes a PersonalFolder object, so it builds on a folder result that already exists, such as
	 * one from SaasUserGroupBuilder.buildPersonalFolder.
	 */
	HttpUriRequest buildCreateCollaborationRequest(ConnectionFields connectionFields, User user, PersonalFolder personalFolder) throws ResourceException;

	/**
	 * Takes the collaboration id as a String and declares no checked exception.
	 */
	HttpUriRequest buildUpdateCollaborationRequest(ConnectionFields connectionFields, String collaborationId);

	/**
	 * Takes the folder id as a String rather than a PersonalFolder, and declares no checked
	 * exception.
	 */
	HttpUriRequest buildGetPersonalFolderCollaborationsRequest(ConnectionFields connectionFields, String personalFolderId);

	HttpUriRequest buildDeleteCollaborationRequest(ConnectionFields connectionFields, String collaborationId);

	/**
	 * The only builder here that declares ServiceException, and it needs nothing beyond
	 * ConnectionFields.
	 */
	HttpUriRequest buildGetParentFolderRequest(ConnectionFields connectionFields) throws ServiceException;	


}
