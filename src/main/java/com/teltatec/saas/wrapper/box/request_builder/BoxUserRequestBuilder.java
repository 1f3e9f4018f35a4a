package com.teltatec.saas.wrapper.box.request_builder;

import com.teltatec.integrations.provisioner.box.ApplicationMessage;
import com.teltatec.integrations.provisioner.box.ConnectionFieldKey;
import com.teltatec.integrations.provisioner.box.ResourceFieldKey;
import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ResourceMalformedException;
import com.teltatec.io.cpl.box.exception.ResourceNotModifiedException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.exception.ServiceUnknownStateException;
import com.teltatec.io.cpl.box.request.ConnectionFields;
import com.teltatec.io.cpl.box.request.PageFields;
import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.ResourceAttributes;
import com.teltatec.io.cpl.box.resource.ResourceUniqueId;
import com.teltatec.io.cpl.box.resource.User;
import com.teltatec.saas.definition.box.UserRequestBuilder;
import com.teltatec.saas.wrapper.box.Collaboration;
import com.teltatec.saas.wrapper.box.GroupProfile;
import com.teltatec.saas.wrapper.box.MembershipProfile;
import com.teltatec.saas.wrapper.box.PageFieldsKey;
import com.teltatec.saas.wrapper.box.PersonalFolder;
import com.teltatec.saas.wrapper.box.UserProfile;
import com.teltatec.saas.wrapper.box.http_service.serialization.SerializationException;
import com.teltatec.saas.wrapper.box.http_service.serialization.Serializer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class BoxUserRequestBuilder implements UserRequestBuilder {
	/**
	 * Move-files body: the %s receives adminAccountId as given, with no JSON escaping.
	 */
	private static final String MOVE_FOLDER_JSON = "{\"owned_by\": {\"id\": \"%s\"}}";
	/**
	 * Fixed body for collaboration updates; it always sets the role to owner.
	 */
	private static final String UPDATE_COLLABORATION = "{\"role\": \"owner\"}";
	/**
	 * %1s means width 1, which pads nothing for non-empty text, so it acts like %s: the first slot
	 * takes the error code and the second the object's toString.
	 */
	private static final String ERR_SERIALIZATION_USER = "%1s There was a problem serializing the user: %2s";
	private static final String ERR_SERIALIZATION_GROUP = "%1s There was a problem serializing the group: %2s";
	public static final String SCHEME = "https://";
	public static final String DEFAULT_BOX_DOMAIN = "api.box.com";
	/**
	 * The header value is the prefix plus the OAuth token, for example "Bearer abc123".
	 */
	public static final String AUTHORIZATION_HEADER_KEY = "Authorization";
	public static final String AUTHORIZATION_HEADER_PREFIX = "Bearer ";
	
	/**
	 * Shared by all serialize overloads; it is the only field set per instance.
	 */
	private final Serializer serializer;
	
	public BoxUserRequestBuilder(Serializer serializer) {
		this.serializer = serializer;
	}

	@Override
	public HttpUriRequest buildCreateUserRequest(ConnectionFields connectionFields, 
			ResourceAttributes resourceAttributes) throws ResourceException {
		
		// Passing a null id makes getUrl return the template unformatted.
		String createUserUrl = getUrl(BoxEndpoint.CREATE_USER, null);
		UserProfile boxUser = new UserProfile(resourceAttributes);
		// Serializing before creating the request means a malformed profile throws before any
		// request object exists.
		String serializedUser = serialize(boxUser);
		HttpUriRequest httpRequest = new HttpPost(createUserUrl);
		buildHeader(connectionFields, httpRequest);
		// ContentType.APPLICATION_JSON gives the entity a JSON content type with UTF-8 charset;
		// the cast is needed because HttpUriRequest itself has no setEntity.
		HttpEntity entity = new StringEntity(serializedUser, ContentType.APPLICATION_JSON);
		((HttpPost) httpRequest).setEntity(entity);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildGetUserRequest(ConnectionFields connectionFields, ResourceUniqueId id)
			throws ResourceException {
	
		// If getId returns null, getUrl skips formatting and the raw template is used, unlike the
		// group and membership lookups, which substitute an empty string.
		String userId = id.getId();
		String getUserUrl = getUrl(BoxEndpoint.GET_USER, userId);
		HttpUriRequest httpRequest = new HttpGet(getUserUrl);
		buildHeader(connectionFields, httpRequest);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildGetUserRequest(ConnectionFields connectionFields, String email)
			throws ResourceException {
		
		// Lookup by email goes through getUserByFilter, which URL-encodes the email and prefixes
		// it with this query key.
		return getUserByFilter(connectionFields, email, "filter_term=");
	}

	@Override
	public HttpUriRequest buildGetAllUsersRequest(ConnectionFields connectionFields, PageFields pageFields) {
		
		// Missing paging keys default to limit 1000 and offset 0; values that are present are
		// inserted exactly as stored, with no validation.
		String limit = pageFields.get(PageFieldsKey.LIMIT.getKey());
		String offset = pageFields.get(PageFieldsKey.OFFSET.getKey());
		String getAllUsersURL = null;
		
		if(limit == null){
			limit = "1000";
		}
		if(offset == null){
			offset = "0";
		}
		// After the defaults both values are non-null, so the limit/offset overload always formats
		// the template, limit first and offset second.
		getAllUsersURL = getUrl(BoxEndpoint.GET_ALL_USERS, limit, offset);
		HttpUriRequest httpRequest = new HttpGet(getAllUsersURL);
		buildHeader(connectionFields, httpRequest);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildUpdateUserRequest(ConnectionFields connectionFields, User user)
			throws ResourceException {
		
		// The id goes into the URL path, while the body is built only from the user's attributes.
		String updateUserUrl = getUrl(BoxEndpoint.UPDATE_USER, user.getResourceUniqueId().getId());
		UserProfile boxUser = new UserProfile(user.getResourceAttributes());
		String serializedUser = serialize(boxUser);
		HttpUriRequest httpRequest = new HttpPut(updateUserUrl);
		buildHeader(connectionFields, httpRequest);
		HttpEntity entity = new StringEntity(serializedUser, ContentType.APPLICATION_JSON);
		((HttpPut) httpRequest).setEntity(entity);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildDeleteUserRequest(ConnectionFields connectionFields, ResourceUniqueId id)
			throws ResourceException {
		
		// Has the same shape as the force-delete builder below; only the endpoint template
		// differs.
		String deleteUserUrl = getUrl(BoxEndpoint.DELETE_USER, id.getId());
		HttpUriRequest httpRequest = new HttpDelete(deleteUserUrl);
		buildHeader(connectionFields, httpRequest);
		
		return httpRequest;
	}
	@Override
	public HttpUriRequest buildForceDeleteUserRequest(ConnectionFields connectionFields,
			ResourceUniqueId id) throws ResourceException {
		String deleteUserUrl = getUrl(BoxEndpoint.FORCE_DELETE_USER, id.getId());
		HttpUriRequest httpUriRequest = new HttpDelete(deleteUserUrl);
		buildHeader(connectionFields, httpUriRequest);
		
		return httpUriRequest;
	}

	@Override
	public HttpUriRequest buildGetAllGroupsRequest(ConnectionFields connectionFields,
			PageFields pageFields) {
		
		// Same defaulting as the user listing: limit 1000 and offset 0 when the keys are absent.
		String limit = pageFields.get(PageFieldsKey.LIMIT.getKey());
		String offset = pageFields.get(PageFieldsKey.OFFSET.getKey());
		String getGroupsUrl = null;

		if(limit == null){
			limit = "1000";
		}
		if(offset == null){
			offset = "0";
		}
		getGroupsUrl = getUrl(BoxEndpoint.GET_ALL_GROUPS, limit, offset);		
		HttpUriRequest httpRequest = new HttpGet(getGroupsUrl);
		buildHeader(connectionFields, httpRequest);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildCreateGroupRequest(ConnectionFields connectionFields,
			ResourceAttributes resourceAttributes) throws ResourceException {
		
		// No id is formatted in, so the CREATE_GROUP template is used as is.
		String createGroupUrl = getUrl(BoxEndpoint.CREATE_GROUP, null);
		GroupProfile groupProfile = new GroupProfile(resourceAttributes);				
		String serializedGroup = serialize(groupProfile);
		
		HttpUriRequest httpRequest = new HttpPost(createGroupUrl);
		buildHeader(connectionFields, httpRequest);
		
		HttpEntity entity = new StringEntity(serializedGroup, ContentType.APPLICATION_JSON);
		((HttpPost) httpRequest).setEntity(entity);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildGetGroupRequest(ConnectionFields connectionFields, ResourceUniqueId id)
			throws ResourceException {
		
		String groupId = id.getId();
		// A null id becomes "" so the template is still formatted, leaving an empty path segment
		// instead of a raw placeholder.
		if (groupId == null){
			groupId = "";
    	}
		String getGroupUrl = getUrl(BoxEndpoint.GET_GROUP, groupId);
		HttpUriRequest httpRequest = new HttpGet(getGroupUrl);
		buildHeader(connectionFields, httpRequest);
		
		return httpRequest;	
	}

	@Override
	public HttpUriRequest buildUpdateGroupRequest(ConnectionFields connectionFields, 
			Group group) throws ResourceException {
		
		// The group id goes into the URL; the PUT body is built from the group's attributes.
		String updateGroupUrl = getUrl(BoxEndpoint.UPDATE_GROUP, group.getResourceUniqueId().getId());
		GroupProfile groupProfile = new GroupProfile(group.getResourceAttributes());
		String serializedGroup = serialize(groupProfile);
		
		HttpUriRequest httpRequest = new HttpPut(updateGroupUrl);
		buildHeader(connectionFields, httpRequest);
		HttpEntity entity = new StringEntity(serializedGroup, ContentType.APPLICATION_JSON);
		((HttpPut) httpRequest).setEntity(entity);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildDeleteGroupRequest(ConnectionFields connectionFields, ResourceUniqueId id)
			throws ResourceException {
		
		String deleteGroupUrl = getUrl(BoxEndpoint.DELETE_GROUP, id.getId());
		HttpUriRequest httpRequest = new HttpDelete(deleteGroupUrl);
		buildHeader(connectionFields, httpRequest);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildCreateMembershipRequest(ConnectionFields connectionFields, 
			ResourceAttributes resourceAttributes) throws ResourceException {
		
		// Serialized from the raw attributes through MembershipProfile; the URL template takes no
		// id.
		String createMembershipUrl = getUrl(BoxEndpoint.CREATE_MEMBERSHIP, null);
		MembershipProfile membershipProfile = new MembershipProfile(resourceAttributes);				
		String serializedMembership = serialize(membershipProfile);
		
		HttpUriRequest httpRequest = new HttpPost(createMembershipUrl);
		buildHeader(connectionFields, httpRequest);
		
		HttpEntity entity = new StringEntity(serializedMembership, ContentType.APPLICATION_JSON);
		((HttpPost) httpRequest).setEntity(entity);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildDeleteMembershipRequest(ConnectionFields connectionFields, 
			ResourceUniqueId id) throws ResourceException {
		
		String deleteMembershipUrl = getUrl(BoxEndpoint.DELETE_MEMBERSHIP, id.getId());
		HttpUriRequest httpRequest = new HttpDelete(deleteMembershipUrl);
		buildHeader(connectionFields, httpRequest);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildGetMembershipRequest(ConnectionFields connectionFields, ResourceUniqueId id)
			throws ResourceException {
		
		// Same null-to-empty substitution as the group lookup.
		String membershipId = id.getId();
		if (membershipId == null){
			membershipId = "";
    	}
		String getMembershipUrl = getUrl(BoxEndpoint.GET_MEMBERSHIP, membershipId);
		HttpUriRequest httpRequest = new HttpGet(getMembershipUrl);
		buildHeader(connectionFields, httpRequest);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildGetAllMembersOfGroupRequest(ConnectionFields connectionFields,
			ResourceUniqueId id, PageFields pageFields) {
		
		String limit = pageFields.get(PageFieldsKey.LIMIT.getKey());
		String offset = pageFields.get(PageFieldsKey.OFFSET.getKey());
		String groupId = id.getId();
		String getMembersOfGroupURL = null;

		// The four-argument getUrl formats only when id, limit and offset are all non-null; these
		// substitutions guarantee that, so the template is always filled in id, limit, offset
		// order.
		if (groupId == null){
			groupId = "";
    	}
		if(limit == null){
			limit = "1000";
		}
		if(offset == null){
			offset = "0";
		}
		getMembersOfGroupURL = getUrl(BoxEndpoint.GET_ALL_MEMBERS_OF_GROUP, groupId, limit, offset);		
		HttpUriRequest httpRequest = new HttpGet(getMembersOfGroupURL);
		buildHeader(connectionFields, httpRequest);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildMoveFilesRequest(ConnectionFields connectionFields, String adminAccountId,
			ResourceUniqueId id) throws ResourceException {
		
		// The path id comes from the resource id, while the body sets owned_by to adminAccountId.
		String moveFilesUrl = getUrl(BoxEndpoint.MOVE_FILES, id.getId());
		HttpUriRequest httpRequest = new HttpPut(moveFilesUrl);
		buildHeader(connectionFields, httpRequest);
		
		// String.format writes a null adminAccountId as the text "null".
		String body = String.format(MOVE_FOLDER_JSON, adminAccountId);
		HttpEntity entity = new StringEntity(body, ContentType.APPLICATION_JSON);
		((HttpPut) httpRequest).setEntity(entity);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildGetAllEmailAliases(ConnectionFields connectionFields, User user) {
		
		// The user's unique id fills the alias-listing template.
		String getAllEmailAliasesUrl = getUrl(BoxEndpoint.GET_ALL_EMAIL_ALIASES, user.getResourceUniqueId().getId());
		HttpUriRequest httpRequest = new HttpGet(getAllEmailAliasesUrl);
		buildHeader(connectionFields, httpRequest);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildEmailAliasUpdate(ConnectionFields connectionFields, User user)
			throws ResourceException {
		
		String addEmailAliasUrl = getUrl(BoxEndpoint.UPDATE_EMAIL, user.getResourceUniqueId().getId());
		// The user's LOGIN attribute is posted as the alias address; a missing value is formatted
		// as "null".
		String email = user.getResourceAttributes().getValueOf(ResourceFieldKey.LOGIN.getLabel());
		String body = String.format("{\"email\": \"%1s\"}", email);
		HttpUriRequest httpRequest = new HttpPost(addEmailAliasUrl);
		buildHeader(connectionFields, httpRequest);
		
		HttpEntity entity = new StringEntity(body, ContentType.APPLICATION_JSON);
		((HttpPost) httpRequest).setEntity(entity);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildDeleteEmailRequest(ConnectionFields connectionFields, String userId,
			String emailId) throws ResourceException {
		
		// The template is formatted with the user id, and emailId is then concatenated raw onto
		// the end without encoding; Java string concatenation turns a null emailId into "null".
		String deleteEmailAliasUrl = getUrl(BoxEndpoint.DELETE_EMAIL_ALIAS, userId);
		deleteEmailAliasUrl += emailId;
		HttpUriRequest httpRequest = new HttpDelete(deleteEmailAliasUrl);
		buildHeader(connectionFields, httpRequest);	
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildCreatePersonalFolderRequest(ConnectionFields connectionFields, User user)
			throws ResourceException {		
		
		String createPersonalFolderUrl = getUrl(BoxEndpoint.CREATE_PERSONAL_FOLDER, null);
		// The folder name comes from the user's attributes, and the parent folder id comes from
		// the connection fields, not from the user.
		String name = user.getResourceAttributes().getValueOf(ResourceFieldKey.PERSONAL_FOLDER_NAME.getLabel());
		String parentId = connectionFields.get(ConnectionFieldKey.PARENT_FOLDER_ID.getKey());
		PersonalFolder personalFolder = new PersonalFolder(name, parentId);				
		String serializedFolder = serialize(personalFolder);

		HttpUriRequest httpRequest = new HttpPost(createPersonalFolderUrl);
		buildHeader(connectionFields, httpRequest);
		
		HttpEntity entity = new StringEntity(serializedFolder, ContentType.APPLICATION_JSON);
		((HttpPost) httpRequest).setEntity(entity);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildCreateCollaborationRequest(ConnectionFields connectionFields, User user,
			PersonalFolder folder) throws ResourceException {

		String createCollaborationUrl = getUrl(BoxEndpoint.CREATE_COLLABORATION, null);
       	// The folder must already carry the id Box assigned to it, typically from a prior
       	// folder-creation response.
       	String userId = user.getResourceUniqueId().getId();
    	String folderId = folder.getId();
    	// The role is "editor" or "co-owner" depending on the permission-level connection field.
    	String role = getRoleFromConnectionFields(connectionFields);
    	Collaboration collaboration = new Collaboration(userId, folderId, role);				
		String serializedCollaboration = serialize(collaboration);
		
		HttpUriRequest httpRequest = new HttpPost(createCollaborationUrl);
		buildHeader(connectionFields, httpRequest);
		
		HttpEntity entity = new StringEntity(serializedCollaboration, ContentType.APPLICATION_JSON);
		((HttpPost) httpRequest).setEntity(entity);
				
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildUpdateCollaborationRequest(ConnectionFields connectionFields, String id) {
		
		String updateCollaborationUrl = getUrl(BoxEndpoint.UPDATE_COLLABORATION, id);		
		// Always the constant owner-role body; nothing from the caller reaches the payload.
		String serializedCollaboration = UPDATE_COLLABORATION;
		HttpUriRequest httpRequest = new HttpPut(updateCollaborationUrl);
		
		buildHeader(connectionFields, httpRequest);
		HttpEntity entity = new StringEntity(serializedCollaboration, ContentType.APPLICATION_JSON);
		((HttpPut) httpRequest).setEntity(entity);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildDeleteCollaborationRequest(ConnectionFields connectionFields, String id) {

		String deleteCollaborationUrl = getUrl(BoxEndpoint.DELETE_COLLABORATION, id);
		HttpUriRequest httpRequest = new HttpDelete(deleteCollaborationUrl);		
		buildHeader(connectionFields, httpRequest);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildGetPersonalFolderCollaborationsRequest(ConnectionFields connectionFields, String id) {
		
		String getPersonalFolderCollaborationsUrl = getUrl(BoxEndpoint.GET_PERSONAL_FOLDER_COLLABORATIONS, id);
		HttpUriRequest httpRequest = new HttpGet(getPersonalFolderCollaborationsUrl);
		buildHeader(connectionFields, httpRequest);
		
		return httpRequest;
	}

	@Override
	public HttpUriRequest buildGetParentFolderRequest(ConnectionFields connectionFields) throws ServiceException {
		
		// Requires the parent folder key to be present with a non-empty value; otherwise no
		// request is built and ServiceUnknownStateException is thrown with the bad-request code.
		if (connectionFields.containsKey(ConnectionFieldKey.PARENT_FOLDER_ID.getKey()) && 
				!connectionFields.get(ConnectionFieldKey.PARENT_FOLDER_ID.getKey()).isEmpty()) {
			String id = connectionFields.get(ConnectionFieldKey.PARENT_FOLDER_ID.getKey());
			// The parent folder is fetched through the same GET_PERSONAL_FOLDER template used for
			// any folder id.
			String getParentFolderUrl = getUrl(BoxEndpoint.GET_PERSONAL_FOLDER, id);	
			HttpUriRequest httpRequest = new HttpGet(getParentFolderUrl);
			buildHeader(connectionFields, httpRequest);
			
			return httpRequest;
		}
		else {
			throw new ServiceUnknownStateException(String.format("%1s Error creating URL: No valid parent folder Id.", 
					ApplicationMessage.ERR_BAD_REQUEST.getCode()));
		}
	}
	
	/**
	 * Null or empty email is rejected with ResourceNotModifiedException before any URL is built.
	 * With a filter, the encoded email is appended to the filter text and passed as the id to
	 * GET_USER_BY_FILTER. Without one, GET_ALL_USERS is used unformatted.
	 */
	private HttpUriRequest getUserByFilter(ConnectionFields connectionFields, String email, String filter) throws ResourceException {
		
		if (email == null || email.isEmpty()) {
			throw new ResourceNotModifiedException(null, String.format("%1s Error creating URL: No valid email.", 
					ApplicationMessage.ERR_BAD_REQUEST.getCode()));
		}
		else {
			String getUserUrl;
			
			if (filter != null) {
				try {
					email = filter + URLEncoder.encode(email, "UTF-8");
					
				} catch (UnsupportedEncodingException e) {
					throw new ResourceNotModifiedException(null, String.format("%1s Error creating URL: %2s", 
							ApplicationMessage.ERR_BAD_REQUEST.getCode(), e.getMessage()));
				}  
				// The whole "filter_term=..." string fills the template's single placeholder.
				getUserUrl  = getUrl(BoxEndpoint.GET_USER_BY_FILTER, email);
			}
			else {
				getUserUrl = getUrl(BoxEndpoint.GET_ALL_USERS, null);
			}
			
			HttpUriRequest httpRequest = new HttpGet(getUserUrl);
			buildHeader(connectionFields, httpRequest);
			
			return httpRequest;
		}		
	}	
		
	private void buildHeader(ConnectionFields connectionFields, HttpUriRequest httpRequest) {

		// addHeader appends rather than replaces, so calling this twice on one request would send
		// two Authorization headers; each builder calls it exactly once.
		Header authorizationHeader = buildAuthorizationHeader(connectionFields);				
		httpRequest.addHeader(authorizationHeader);
	}
	
	private Header buildAuthorizationHeader(ConnectionFields connectionFields) {
		
		// String concatenation turns a missing token into "Bearer null" rather than throwing.
		String authorizationHeaderValue = connectionFields.get(ConnectionFieldKey.OAUTH_ACCESS_TOKEN.getKey());
		authorizationHeaderValue = AUTHORIZATION_HEADER_PREFIX + authorizationHeaderValue;				
		return new BasicHeader(AUTHORIZATION_HEADER_KEY, authorizationHeaderValue);
	}
	
	/**
	 * The five serialize overloads differ only in argument type and message text. Each turns
	 * SerializationException into ResourceMalformedException whose message holds only the error
	 * code and the object's toString.
	 */
	private String serialize(UserProfile user) throws ResourceException {
		
		try {
			return serializer.serialize(user);
		
		} catch (SerializationException e) {
			throw new ResourceMalformedException(null, String.format(ERR_SERIALIZATION_USER, 
					ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), user.toString()));
		}
	}
	
	/**
	 * Group variant, using the ERR_SERIALIZATION_GROUP message.
	 */
	private String serialize(GroupProfile group) throws ResourceException {
		
		try {
			return serializer.serialize(group);
			
		} catch (SerializationException e) {
			throw new ResourceMalformedException(null, String.format(ERR_SERIALIZATION_GROUP, 
					ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), group.toString()));
		}
	}
	
	/**
	 * Membership variant; its message format is inline rather than a constant.
	 */
	private String serialize(MembershipProfile membership) throws ResourceException {
		
		try {
			return serializer.serialize(membership);
			
		} catch (SerializationException e) {
			throw new ResourceMalformedException(null, String.format("%1s There was a problem serializing the membership %2s", 
					ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), membership.toString()));
		}
	}
	
	/**
	 * Personal folder variant, wrapping failures the same way.
	 */
	private String serialize(PersonalFolder personalFolder) throws ResourceException {
		
		try {
			return serializer.serialize(personalFolder);
			
		} catch (SerializationException e) {
			throw new ResourceMalformedException(null, String.format("%1s There was a problem serializing the personalFolder %2s", 
					ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), personalFolder.toString()));
		}
	}
	
	/**
	 * Collaboration variant, used only by buildCreateCollaborationRequest.
	 */
	private String serialize(Collaboration collaboration) throws ResourceException {
		
		try {
			return serializer.serialize(collaboration);
			
		} catch (SerializationException e) {
			throw new ResourceMalformedException(null, String.format("%1s There was a problem serializing the collaboration %2s", 
					ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), collaboration.toString()));
		}
	}
	
	private String getUrl(BoxEndpoint type, String id) {
		
		final String baseUrl = SCHEME + DEFAULT_BOX_DOMAIN;
		final String endpoint = type.getEndpoint();
		String endpointWithId = endpoint;
				
		if (id != null){
			endpointWithId = String.format(endpoint, id);	
		}
		return baseUrl.concat(endpointWithId);
	}
	
	/**
	 * Formats with limit then offset only when both are non-null; otherwise the template is
	 * returned unformatted.
	 */
	private String getUrl(BoxEndpoint type, String limit, String offset) {
		
		final String baseUrl = SCHEME + DEFAULT_BOX_DOMAIN;
		final String endpoint = type.getEndpoint();
		String endpointWithId = endpoint;
				
		if (limit != null && 
			offset != null){
			endpointWithId = String.format(endpoint, limit, offset);
		}
		return baseUrl.concat(endpointWithId);
	}
	
	/**
	 * All three values must be non-null for formatting, in id, limit, offset order. If any is
	 * null, the raw template is appended.
	 */
	private String getUrl(BoxEndpoint type, String id, String limit, String offset) {
		
		final String baseUrl = SCHEME + DEFAULT_BOX_DOMAIN;
		final String endpoint = type.getEndpoint();
		String endpointWithId = endpoint;
		
		if (limit != null && 
			offset != null &&
			id != null){
			endpointWithId = String.format(endpoint, id, limit, offset);
		}
		return baseUrl.concat(endpointWithId);
	}
	
	/**
	 * Any value other than the editor setting, including an absent or empty one, yields
	 * "co-owner".
	 */
	private String getRoleFromConnectionFields(ConnectionFields connectionFields){
		
		if (userIsEditor(connectionFields)) {		
			return "editor";
		}
		else {
			return "co-owner";
		}
	}
	
	private boolean userIsEditor(ConnectionFields connectionFields) {
		
		// Matches the exact phrase case-insensitively, so "admin as owner - user as editor" also
		// qualifies.
		return connectionFields.containsKey(ConnectionFieldKey.PERSONAL_FOLDER_PERMISSION_LEVELS.getKey()) && 
				!connectionFields.get(ConnectionFieldKey.PERSONAL_FOLDER_PERMISSION_LEVELS.getKey()).isEmpty() &&
				"Admin as Owner - User as Editor".equalsIgnoreCase(connectionFields.get(ConnectionFieldKey.PERSONAL_FOLDER_PERMISSION_LEVELS.getKey()));
	}
}
