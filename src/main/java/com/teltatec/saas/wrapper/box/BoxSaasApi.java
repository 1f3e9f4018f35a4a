/*
 * Provides provisioning of Box users, groups, memberships, email aliases and personal folders.
 * Each operation follows the same path: requestBuilder turns the connection fields and resource
 * into an HttpUriRequest, httpService executes it and returns the response body as a string, and
 * userBuilder parses that string into the result object. Some operations chain several requests:
 * updateUser may read the user first, deleteUser may look up an admin and move files before
 * deleting, getGroupBySecondaryId walks pages, and createPersonalFolder creates a folder, then a
 * collaboration, then may transfer ownership. The three collaborators are set once in the
 * constructor and shared by every call, so setBoxConnection changes the connection used by all
 * later operations.
 */
package com.teltatec.saas.wrapper.box;

import com.teltatec.integrations.provisioner.box.ApplicationMessage;
import com.teltatec.integrations.provisioner.box.ConnectionFieldKey;
import com.teltatec.integrations.provisioner.box.ResourceFieldKey;
import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ResourceNotFoundException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.exception.ServiceUnknownStateException;
import com.teltatec.io.cpl.box.request.ConnectionFields;
import com.teltatec.io.cpl.box.request.PageFields;
import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.Groups;
import com.teltatec.io.cpl.box.resource.Membership;
import com.teltatec.io.cpl.box.resource.Memberships;
import com.teltatec.io.cpl.box.resource.ResourceAttributes;
import com.teltatec.io.cpl.box.resource.ResourceUniqueId;
import com.teltatec.io.cpl.box.resource.User;
import com.teltatec.io.cpl.box.resource.Users;
import com.teltatec.provisioner.ProvisioningMessage;
import com.teltatec.saas.definition.box.SaasGroup;
import com.teltatec.saas.definition.box.SaasHttpService;
import com.teltatec.saas.definition.box.SaasMembership;
import com.teltatec.saas.definition.box.SaasUser;
import com.teltatec.saas.definition.box.SaasUserGroupApi;
import com.teltatec.saas.definition.box.SaasUserGroupBuilder;
import com.teltatec.saas.definition.box.UserRequestBuilder;
import com.teltatec.saas.wrapper.box.http_service.BoxConnection;
import com.teltatec.shadedbox.common.adptlogger.AdptLogger;
import com.teltatec.shadedbox.common.adptlogger.Event;
import com.teltatec.shadedbox.common.adptlogger.LoggerConfiguration;

import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;

public class BoxSaasApi implements SaasUserGroupApi 
{
	/**
	 * The logger is named after ProvisioningMessage's class, not this class, and uses the
	 * application message code for its events.
	 */
	private LoggerConfiguration loggerConfiguration = new LoggerConfiguration.LoggerConfigurationBuilder(ApplicationMessage.APP_MESSAGE_CODE).build();
	private AdptLogger adptLogger = new AdptLogger(ProvisioningMessage.class.getName(), loggerConfiguration);
	
	/**
	 * These null defaults are always overwritten by the constructor; nothing here reassigns them
	 * afterwards.
	 */
	private UserRequestBuilder requestBuilder = null;
	private SaasUserGroupBuilder userBuilder = null;
	private SaasHttpService httpService = null;
	
	/**
	 * No null checks are made, so a null collaborator only shows up as a NullPointerException on
	 * the first operation that uses it.
	 */
	public BoxSaasApi(UserRequestBuilder requestBuilder, SaasHttpService httpService, SaasUserGroupBuilder userBuilder)
	{
		this.requestBuilder = requestBuilder;
		this.httpService = httpService;
		this.userBuilder = userBuilder;
	}	
	
	@Override
	public SaasUser createUser(ConnectionFields connectionFields, User user) throws ServiceException, ResourceException 
	{
		// Only the attributes go into the request, but the whole user object is also handed to
		// executeFullRequest and buildUser.
		HttpUriRequest request = requestBuilder.buildCreateUserRequest(connectionFields, user.getResourceAttributes());
		
		String userString = httpService.executeFullRequest(user, request, connectionFields);
		
		return userBuilder.buildUser(userString, user);
	}
	
	@Override
	public SaasUser getUserBySaasGuid(ConnectionFields connectionFields, User user) throws ResourceException, ServiceException 
	{
		// Looks the user up by its resource unique id; getUserBySecondaryId uses the login
		// attribute instead.
		HttpUriRequest request = requestBuilder.buildGetUserRequest(connectionFields, user.getResourceUniqueId());

		String userString = httpService.executeFullRequest(user, request, connectionFields);
		
		return userBuilder.buildUser(userString, user);
	}

	@Override
	public SaasUser getUserBySecondaryId(ConnectionFields connectionFields, User user) throws ResourceException, ServiceException 
	{
		// The secondary id is the LOGIN attribute, sent through the String overload of
		// buildGetUserRequest.
		String secondaryId = user.getResourceAttributes().getValueOf(ResourceFieldKey.LOGIN.getLabel());
		
		HttpUriRequest request = requestBuilder.buildGetUserRequest(connectionFields, secondaryId);
		
		String userString = httpService.executeFullRequest(user, request, connectionFields);
		
		// The response goes through buildUserByFilter rather than buildUser, unlike the lookup by
		// unique id.
		return userBuilder.buildUserByFilter(userString, user);
	}
	
	@Override
	public Users getAllUsers(ConnectionFields connectionFields, PageFields pageFields) throws ServiceException 
	{
		HttpUriRequest request = requestBuilder.buildGetAllUsersRequest(connectionFields, pageFields);
		
		// A blank User serves as the resource argument because a listing concerns no single user;
		// pageFields is passed to both the request and the parser.
		String usersString = httpService.executeServiceOnlyRequest(new User(), request, connectionFields);
		
		return userBuilder.buildUsers(usersString, pageFields);
	}
	
	@Override
	public SaasUser updateUser(ConnectionFields connectionFields, User user) throws ServiceException, ResourceException 
	{
		// The read-first path runs only when the key is present and its value is not "true" in any
		// case; a missing key or "TRUE" sends the caller's attributes unchanged, while "false" or
		// "no" fetches the current user first.
		if(connectionFields.containsKey(ConnectionFieldKey.UPDATE_NEW_USERS.getKey()) && !connectionFields.get(ConnectionFieldKey.UPDATE_NEW_USERS.getKey()).equalsIgnoreCase(Boolean.TRUE.toString()))
		{
			//when the update of new users is turned off, keep the attributes currently in Box and only apply the provided status
			SaasUser boxUser = getUserBySaasGuid(connectionFields, user);
			
			// The user fetched from Box keeps its own attributes; only STATUS is copied over from
			// the caller's user.
			User cplUserFromBoxUser = boxUser.getCplUser();
			cplUserFromBoxUser.getResourceAttributes().add(ResourceFieldKey.STATUS.getLabel(), user.getResourceAttributes().get(ResourceFieldKey.STATUS.getLabel()));
			// Reassigning user makes the request, its execution and the result parsing all use the
			// Box-side attributes plus the new status.
			user = cplUserFromBoxUser;
		}

		HttpUriRequest request = requestBuilder.buildUpdateUserRequest(connectionFields, user);
		
		String userString = httpService.executeFullRequest(user, request, connectionFields);
		
		return userBuilder.buildUser(userString, user);
	}
	
	@Override
	public void deleteUser(ConnectionFields connectionFields, User user) throws ServiceException, ResourceException 
	{
		// The key is matched ignoring case by scanning the entries, unlike FORCE_DELETE below,
		// which uses an exact containsKey; the first match wins.
		String adminAccount = null;
		for(Map.Entry<String, String> connectionField : connectionFields.entrySet())
		{
			if(connectionField.getKey().equalsIgnoreCase(ConnectionFieldKey.DELETED_CONTENT_ACCOUNT.getKey()))
			{
				adminAccount = connectionField.getValue();
				break;
			}
		}
		
		// A missing or empty account value skips the file transfer and goes straight to the
		// delete.
		Boolean userHasAdminAccount = adminAccount != null && !adminAccount.isEmpty();
		if(userHasAdminAccount)
		{
			SaasUser adminSaasUser = null;

			ResourceAttributes attributes = new ResourceAttributes();
			attributes.add(ResourceFieldKey.LOGIN.getLabel(), adminAccount);
			User adminUser = new User(attributes);
			// A lookup that fails with ResourceException leaves adminSaasUser null and ends in the
			// ResourceNotFoundException below; a ServiceException still propagates.
			try{
				adminSaasUser = getUserBySecondaryId(connectionFields, adminUser);
			}catch(ResourceException e)
			{
				//an exception it's okay
			}
			
			// Each link of the chain is tested so that a missing user, unique id or empty id all
			// become a not-found error rather than a NullPointerException.
			Boolean canRetrieveAdminId = adminSaasUser != null 
					&& adminSaasUser.getCplUser() != null 
					&& adminSaasUser.getCplUser().getResourceUniqueId() != null 
					&& adminSaasUser.getCplUser().getResourceUniqueId().getId() != null
					&& !adminSaasUser.getCplUser().getResourceUniqueId().getId().isEmpty();
			
			if(!canRetrieveAdminId)
			{
				// %1s and %2s are %s with a minimum width of one, so the text reads as the error
				// code, the message, then the admin login.
				String resourceNotFoundErrorMessage = String.format("%1s Admin User for File Transfer Not Found: %2s", ApplicationMessage.ERR_RESOURCE_NOT_FOUND.getCode(), adminAccount);
				throw new ResourceNotFoundException(user, resourceNotFoundErrorMessage);
			}
							
			String adminId = adminSaasUser.getCplUser().getResourceUniqueId().getId();
			// The move runs before the delete, so if it throws, the user is not deleted.
			HttpUriRequest request = requestBuilder.buildMoveFilesRequest(connectionFields, adminId, user.getResourceUniqueId());
			httpService.executeFullRequest(user, request, connectionFields);
			
			// The transfer is logged at info level but carries the WARN message number.
			adptLogger.info(new Event().setCode(ApplicationMessage.WARN.getMessageNumber()).setMessage(String.format("User files transferred to %s prior to deletion.", adminAccount)));
		}
		
		// This is a substring test after lowercasing, so "TRUE" and "True" force the delete, as
		// would any value containing "true"; "yes" or a missing key gives the normal delete.
		Boolean forceDeleteIsTrue = connectionFields.containsKey(ConnectionFieldKey.FORCE_DELETE.getKey()) && 
				connectionFields.get(ConnectionFieldKey.FORCE_DELETE.getKey()) != null &&
				connectionFields.get(ConnectionFieldKey.FORCE_DELETE.getKey()).toLowerCase().contains("true");
		
		HttpUriRequest request;
		if (forceDeleteIsTrue){
			request = requestBuilder.buildForceDeleteUserRequest(connectionFields, user.getResourceUniqueId());
		}else{
			request = requestBuilder.buildDeleteUserRequest(connectionFields, user.getResourceUniqueId());
		}
		
		// The delete response is not parsed; success is signalled only by the absence of an
		// exception.
		httpService.executeFullRequest(user, request, connectionFields);
	}

	@Override
	public void checkConnection(ConnectionFields connectionFields) throws ServiceException 
	{
		try{
			//execute an arbitrary command to check the connection
			HttpUriRequest request = requestBuilder.buildGetUserRequest(connectionFields, new ResourceUniqueId("0"));
			
			httpService.executeFullRequest(new User(), request, connectionFields);
			
		}catch(ResourceException e)
		{
			// The test compares exact classes, so a subclass of ResourceNotFoundException is also
			// reported as an unknown state; a ServiceException from the request propagates
			// unchanged.
			if(e.getClass() != ResourceNotFoundException.class) //the 404 means the request has been received by the server, even though the resource wasn't found
			{
				throw new ServiceUnknownStateException(String.format("%1s Unknown Server state. Message returned: %2s", ApplicationMessage.ERR_UNKNOWN_STATE.getCode(), e.getMessage()));
			}
		}
	}
	
	@Override
	public void checkParentFolder(ConnectionFields connectionFields) throws ServiceException 
	{
			// The response is discarded; the parent folder counts as reachable when no
			// ServiceException is thrown.
			HttpUriRequest request = requestBuilder.buildGetParentFolderRequest(connectionFields);
			
			httpService.executeServiceOnlyRequest(new User(), request, connectionFields);
	}
	
	@Override
	public SaasGroup createGroup(ConnectionFields connectionFields, Group group) throws ServiceException, ResourceException 
	{
		// Group creation sends only the attributes but gives the whole group to the HTTP service
		// and the parser, as createUser does.
		HttpUriRequest request = requestBuilder.buildCreateGroupRequest(connectionFields, group.getResourceAttributes());
		
		String groupString = httpService.executeFullRequest(group, request, connectionFields);
		
		return userBuilder.buildGroup(groupString, group);
	}
	
	@Override
	public SaasGroup getGroupBySaasGuid(ConnectionFields connectionFields, Group group) throws ServiceException, ResourceException 
	{
		HttpUriRequest request = requestBuilder.buildGetGroupRequest(connectionFields, group.getResourceUniqueId());

		String groupString = httpService.executeFullRequest(group, request, connectionFields);
		
		return userBuilder.buildGroup(groupString, group);
	}
	
	@Override
	public SaasGroup getGroupBySecondaryId(ConnectionFields connectionFields, Group requestGroup) throws ServiceException, ResourceException 
	{
		// The search starts from a fresh PageFields, that is, the first page, and
		// buildGroupByFilter is expected to advance or clear it on each call.
		PageFields pageFields = new PageFields();
		SaasGroup group = null;
		
		boolean search = true;
		while(search)
		{
			HttpUriRequest request = requestBuilder.buildGetAllGroupsRequest(connectionFields, pageFields);

			// Each page is fetched with requestGroup as context, so a resource failure on any page
			// ends the whole search with that exception.
			String groupString = httpService.executeFullRequest(requestGroup, request, connectionFields);
		
			group = userBuilder.buildGroupByFilter(groupString, pageFields, requestGroup);
			
			// The loop ends only when a group is found or pageFields is empty, so a builder that
			// neither finds the group nor empties pageFields keeps it requesting pages.
			if (group != null || pageFields.isEmpty()) //if the group is found or the page fields are empty (meaning there is no next page), then stop the search
			{
				search = false;
			}
		}
		
		if(group == null)
		{
			// The not-found error also carries the requested GROUP_NAME value.
			throw new  ResourceNotFoundException(requestGroup, String.format("%s Group Not Found", ApplicationMessage.ERR_RESOURCE_NOT_FOUND.getCode()), requestGroup.getResourceAttributes().getValueOf(ResourceFieldKey.GROUP_NAME.getLabel()));
		}		
		
		return group;
	}
		
	@Override
	public Groups getAllGroups(ConnectionFields connectionFields, PageFields pageFields) throws ServiceException 
	{
		HttpUriRequest request = requestBuilder.buildGetAllGroupsRequest(connectionFields, pageFields);
		
		// A blank Group fills the resource argument, as getAllUsers does with a blank User.
		String groupString = httpService.executeServiceOnlyRequest(new Group(), request, connectionFields);
		
		return userBuilder.buildGroups(groupString, pageFields);
	}

	@Override
	public SaasGroup updateGroup(ConnectionFields connectionFields, Group group) throws ServiceException, ResourceException 
	{
		// Unlike createGroup, the whole group goes to the request builder, not just its
		// attributes.
		HttpUriRequest request = requestBuilder.buildUpdateGroupRequest(connectionFields, group);
		
		String groupString = httpService.executeFullRequest(group, request, connectionFields);
		
		return userBuilder.buildGroup(groupString, group);
	}
	
	@Override
	public void deleteGroup(ConnectionFields connectionFields, Group group) throws ServiceException, ResourceException 
	{
		// The delete response is ignored, as in deleteUser.
		HttpUriRequest request = requestBuilder.buildDeleteGroupRequest(connectionFields, group.getResourceUniqueId());

		httpService.executeFullRequest(group, request, connectionFields);		
	}

	@Override
	public SaasMembership createMembership(ConnectionFields connectionFields, Membership membership) throws ServiceException, ResourceException 
	{
		// Memberships follow the same build, execute and parse path as users and groups.
		HttpUriRequest request = requestBuilder.buildCreateMembershipRequest(connectionFields, membership.getResourceAttributes());
		
		String membersString = httpService.executeFullRequest(membership, request, connectionFields);

		return userBuilder.buildMembership(membersString, membership);
	}

	@Override
	public void deleteMembership(ConnectionFields connectionFields, Membership membership) throws ServiceException, ResourceException 
	{
		HttpUriRequest request = requestBuilder.buildDeleteMembershipRequest(connectionFields, membership.getResourceUniqueId());
		
		httpService.executeFullRequest(membership, request, connectionFields);
	}

	@Override
	public SaasMembership getMembershipBySaasGuid(ConnectionFields connectionFields, Membership membership) throws ServiceException, ResourceException 
	{
		HttpUriRequest request = requestBuilder.buildGetMembershipRequest(connectionFields, membership.getResourceUniqueId());
		
		String membersString = httpService.executeFullRequest(membership, request, connectionFields);

		return userBuilder.buildMembership(membersString, membership);
	}

	@Override
	public Memberships getAllMembersOfGroup(ConnectionFields connectionFields, Group group, PageFields pageFields) throws ServiceException 
	{
		// The group itself is the resource argument here, and its unique id selects whose members
		// are listed for the given page.
		HttpUriRequest request = requestBuilder.buildGetAllMembersOfGroupRequest(connectionFields, group.getResourceUniqueId(), pageFields);
		
		String membersString = httpService.executeServiceOnlyRequest(group, request, connectionFields);

		return userBuilder.buildMemberships(membersString, pageFields);
	}

	@Override
	public void setBoxConnection(BoxConnection connection) {
		// Only httpService holds the connection, so this swaps it for every later request made
		// through this instance.
		this.httpService.setBoxConnection(connection);
	}

	@Override
	public EmailAliases getAllEmailAliases(ConnectionFields connectionFields, User user) throws ServiceException, ResourceException {

		HttpUriRequest request = requestBuilder.buildGetAllEmailAliases(connectionFields, user);

		// The response is parsed against the same user the aliases were requested for.
		String response= httpService.executeFullRequest(user, request, connectionFields);

		return userBuilder.buildEmailAliases(response, user);
	}

	/**
	 * Add email to user Email aliases
	 * @param connectionFields connection information
	 * @param user Cpl user object
	 * @return Email alias ID (required for deletion)
	 * @throws ServiceException  Connection error exception
	 * @throws ResourceException Email address exception
	 */
	@Override
	public String addEmailAlias(ConnectionFields connectionFields, User user) throws ServiceException, ResourceException {
		HttpUriRequest request=requestBuilder.buildEmailAliasUpdate(connectionFields,user);
		String response=httpService.executeFullRequest(user,request,connectionFields);
		// The full response body is logged at debug level with the WARN message number; %1s is %s
		// with width one.
		adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getMessageNumber()).setMessage(String.format("Updated email message with response: %1s", response)));
		// Only the alias id is returned; the rest of the parsed alias is dropped.
		EmailAlias alias=userBuilder.buildEmailAlias(response, user);
		return alias.getId();
	}

	@Override
	public void removeEmailAlias(ConnectionFields connectionFields, String emailId,User user) throws ServiceException, ResourceException {
		// Needs the user's unique id to be set; emailId is the value returned by addEmailAlias.
		HttpUriRequest request = requestBuilder.buildDeleteEmailRequest(connectionFields,user.getResourceUniqueId().getId(), emailId);
		httpService.executeFullRequest(user, request, connectionFields);
	}

	@Override
	public void createPersonalFolder(ConnectionFields connectionFields, User user) throws ServiceException, ResourceException {
		// These requests go through executeServiceOnlyRequest rather than executeFullRequest,
		// unlike the user operations above.
		HttpUriRequest createPersonalFolderRequest = requestBuilder.buildCreatePersonalFolderRequest(connectionFields, user);
		String createPersonalFolderResponse = httpService.executeServiceOnlyRequest(user, createPersonalFolderRequest, connectionFields);

		PersonalFolder folder = userBuilder.buildPersonalFolder(createPersonalFolderResponse, user);

		// A null folder from the parser ends the method quietly, with no collaboration and no
		// ownership change.
		if(folder != null)
		{
			HttpUriRequest createCollaborationRequest = requestBuilder.buildCreateCollaborationRequest(connectionFields, user, folder);
			String createCollaborationResponse= httpService.executeServiceOnlyRequest(user, createCollaborationRequest, connectionFields);
			
			Collaboration collaboration = userBuilder.buildCollaboration(createCollaborationResponse, user);
			
			// The ownership transfer runs only after the collaboration exists, because it updates
			// that collaboration by id.
			if(userIsOwner(connectionFields))
			{
				transferPersonalFolderOwnershipToUser(connectionFields, collaboration, folder, user);
			}
		}		
	}

	/**
	 * The collaboration update must come first, so that the listing fetched next already includes
	 * the new owner's entry; entry 0 of that listing is then deleted, and an empty list there
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private void transferPersonalFolderOwnershipToUser(ConnectionFields connectionFields, Collaboration collaboration, PersonalFolder folder, User user) throws ServiceException
	{
		HttpUriRequest updateCollaborationRequest = requestBuilder.buildUpdateCollaborationRequest(connectionFields, collaboration.getId());
		httpService.executeServiceOnlyRequest(user, updateCollaborationRequest, connectionFields);
		
		HttpUriRequest getPersonalFolderCollaborationsRequest = requestBuilder.buildGetPersonalFolderCollaborationsRequest(connectionFields, folder.getId());
		String personalFolderCollaborations = httpService.executeServiceOnlyRequest(user, getPersonalFolderCollaborationsRequest, connectionFields);
		
		CollaborationContainer collaborations = userBuilder.buildCollaborations(personalFolderCollaborations, user);
		
		//delete the original collaboration, leaving only the collaboration of the new owner remaining
		Collaboration collaborationToDelete = collaborations.getCollaborations()[0];
		
		HttpUriRequest deleteCollaborationRequest = requestBuilder.buildDeleteCollaborationRequest(connectionFields, collaborationToDelete.getId());
		httpService.executeServiceOnlyRequest(user, deleteCollaborationRequest, connectionFields);
	}

	private boolean userIsOwner(ConnectionFields connectionFields) 
	{
		// True only for a present, non-empty value equal to "User as Owner" ignoring case; for
		// example "user as owner" gives true, while "Editor" or a missing key gives false.
		return connectionFields.containsKey(ConnectionFieldKey.PERSONAL_FOLDER_PERMISSION_LEVELS.getKey()) 
				&& !connectionFields.get(ConnectionFieldKey.PERSONAL_FOLDER_PERMISSION_LEVELS.getKey()).isEmpty()
				&& "User as Owner"
						.equalsIgnoreCase(connectionFields.get(ConnectionFieldKey.PERSONAL_FOLDER_PERMISSION_LEVELS.getKey()));
	}
}
