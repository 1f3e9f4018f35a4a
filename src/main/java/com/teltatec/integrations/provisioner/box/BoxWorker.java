/*
 * Serves user, group and membership provisioning requests by handing each one to a
 * SaasUserGroupApi wrapper and turning the wrapper's results and exceptions into response objects.
 * Each resource method handles only the first resource in its request and gives the response
 * exactly one attempt object. A ServiceException is stored on the whole response and ends the
 * method. A ResourceException is stored on that attempt. Lookups of single users and groups try
 * the unique id first and then fall back to login or group name. User updates may add an email
 * alias before the update and remove it again if the update fails.
 */
package com.teltatec.integrations.provisioner.box;

import com.teltatec.integrations.provisioner.metadata.attribute.box.AttributeBuilder;
import com.teltatec.integrations.provisioner.metadata.attribute.box.BoxConnectionProfileBuilder;
import com.teltatec.integrations.provisioner.metadata.attribute.box.BoxGroupAttributeBuilder;
import com.teltatec.integrations.provisioner.metadata.attribute.box.BoxMembershipAttributeBuilder;
import com.teltatec.integrations.provisioner.metadata.attribute.box.BoxUserAttributeBuilder;
import com.teltatec.integrations.provisioner.metadata.attribute.box.ConnectionProfilesBuilder;
import com.teltatec.integrations.provisioner.metadata.box.AttributeMetadataBuilder;
import com.teltatec.integrations.provisioner.metadata.box.BoxAttributeMetadataBuilder;
import com.teltatec.integrations.provisioner.metadata.box.BoxProvisionerInformationBuilder;
import com.teltatec.integrations.provisioner.metadata.box.ProvisionerInformationBuilder;
import com.teltatec.integrations.provisioner.metadata.capability.box.BoxCapabilityBuilder;
import com.teltatec.integrations.provisioner.metadata.capability.box.CapabilityBuilder;
import com.teltatec.integrations.provisioner.metadata.enhancement.box.BoxEnhancementBuilder;
import com.teltatec.integrations.provisioner.metadata.enhancement.box.EnhancementBuilder;
import com.teltatec.io.cpl.box.Worker;
import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ResourceNotFoundException;
import com.teltatec.io.cpl.box.exception.ResourceNotModifiedException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.metadata.AttributeMetadata;
import com.teltatec.io.cpl.box.metadata.ConnectionProfiles;
import com.teltatec.io.cpl.box.metadata.ProvisionerInformation;
import com.teltatec.io.cpl.box.request.CheckConnectionRequest;
import com.teltatec.io.cpl.box.request.ConnectionFields;
import com.teltatec.io.cpl.box.request.CreateGroupsRequest;
import com.teltatec.io.cpl.box.request.CreateMembershipsRequest;
import com.teltatec.io.cpl.box.request.CreateUsersRequest;
import com.teltatec.io.cpl.box.request.DeleteGroupsRequest;
import com.teltatec.io.cpl.box.request.DeleteMembershipsRequest;
import com.teltatec.io.cpl.box.request.DeleteUsersRequest;
import com.teltatec.io.cpl.box.request.GetAllGroupsRequest;
import com.teltatec.io.cpl.box.request.GetAllUsersRequest;
import com.teltatec.io.cpl.box.request.GetAttributesRequest;
import com.teltatec.io.cpl.box.request.GetConnectionProfilesRequest;
import com.teltatec.io.cpl.box.request.GetGroupsRequest;
import com.teltatec.io.cpl.box.request.GetInfoRequest;
import com.teltatec.io.cpl.box.request.GetMembersOfGroupRequest;
import com.teltatec.io.cpl.box.request.GetMembershipsRequest;
import com.teltatec.io.cpl.box.request.GetUsersRequest;
import com.teltatec.io.cpl.box.request.PageFields;
import com.teltatec.io.cpl.box.request.UpdateGroupsRequest;
import com.teltatec.io.cpl.box.request.UpdateUsersRequest;
import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.Membership;
import com.teltatec.io.cpl.box.resource.ResourceAttributes;
import com.teltatec.io.cpl.box.resource.ResourceUniqueId;
import com.teltatec.io.cpl.box.resource.User;
import com.teltatec.io.cpl.box.response.CheckConnectionResponse;
import com.teltatec.io.cpl.box.response.CreateGroupsResponse;
import com.teltatec.io.cpl.box.response.CreateMembershipsResponse;
import com.teltatec.io.cpl.box.response.CreateUsersResponse;
import com.teltatec.io.cpl.box.response.DeleteGroupsResponse;
import com.teltatec.io.cpl.box.response.DeleteMembershipsResponse;
import com.teltatec.io.cpl.box.response.DeleteUsersResponse;
import com.teltatec.io.cpl.box.response.GetAllGroupsResponse;
import com.teltatec.io.cpl.box.response.GetAllUsersResponse;
import com.teltatec.io.cpl.box.response.GetAttributesResponse;
import com.teltatec.io.cpl.box.response.GetConnectionProfilesResponse;
import com.teltatec.io.cpl.box.response.GetGroupsResponse;
import com.teltatec.io.cpl.box.response.GetInfoResponse;
import com.teltatec.io.cpl.box.response.GetMembersOfGroupResponse;
import com.teltatec.io.cpl.box.response.GetMembershipsResponse;
import com.teltatec.io.cpl.box.response.GetUsersResponse;
import com.teltatec.io.cpl.box.response.GroupAttempt;
import com.teltatec.io.cpl.box.response.MembershipAttempt;
import com.teltatec.io.cpl.box.response.UpdateGroupsResponse;
import com.teltatec.io.cpl.box.response.UpdateUsersResponse;
import com.teltatec.io.cpl.box.response.UserAttempt;
import com.teltatec.saas.definition.box.SaasGroup;
import com.teltatec.saas.definition.box.SaasMembership;
import com.teltatec.saas.definition.box.SaasUser;
import com.teltatec.saas.definition.box.SaasUserGroupApi;
import com.teltatec.saas.wrapper.box.EmailAlias;
import com.teltatec.saas.wrapper.box.EmailAliases;
import com.teltatec.saas.wrapper.box.UserProfile;
import com.teltatec.saas.wrapper.box.http_service.BoxConnection;
import com.teltatec.shadedbox.common.adptlogger.AdptLogger;
import com.teltatec.shadedbox.common.adptlogger.Event;
import com.teltatec.shadedbox.common.adptlogger.LoggerConfiguration;

/**
 * Overrides the Worker operations. All calls share the wrapper and the three metadata builders set
 * in a constructor, and no per-request state is kept in fields.
 */
public class BoxWorker extends Worker {
    private ProvisionerInformationBuilder provisionerInformationBuilder;
    private ConnectionProfilesBuilder connectionProfilesBuilder;
    private AttributeMetadataBuilder attributeMetadataBuilder;
    /**
     * Does every remote call. Resource methods call it without a null check; only setBoxConnection
     * tolerates a null wrapper.
     */
    private SaasUserGroupApi saasWrapper;

    /**
     * Field initializers run in textual order before any constructor body, so this configuration
     * exists when the logger below is built. The logger in turn exists when the default
     * constructor passes it to the factory.
     */
    private LoggerConfiguration loggerConfiguration =
            new LoggerConfiguration
                    .LoggerConfigurationBuilder(ApplicationMessage.APP_MESSAGE_CODE)
                    .build();
    private AdptLogger adptLogger = new AdptLogger(getClass().getName(), loggerConfiguration);


    /**
     * Wires the concrete builders. The attribute metadata builder combines capabilities,
     * enhancements and one attribute builder each for users, groups and memberships.
     */
    public BoxWorker() {
        CapabilityBuilder capabilitiesBuilder = new BoxCapabilityBuilder();
        EnhancementBuilder enhancementBuilder = new BoxEnhancementBuilder();

        AttributeBuilder userAttributes = new BoxUserAttributeBuilder();
        AttributeBuilder groupAttributes = new BoxGroupAttributeBuilder();
        AttributeBuilder membershipAttributes = new BoxMembershipAttributeBuilder();

        this.provisionerInformationBuilder = new BoxProvisionerInformationBuilder();
        this.connectionProfilesBuilder = new BoxConnectionProfileBuilder();
        this.attributeMetadataBuilder = new BoxAttributeMetadataBuilder(capabilitiesBuilder, enhancementBuilder, userAttributes, groupAttributes, membershipAttributes);
        // The factory receives the already-initialized logger, so the wrapper logs through the
        // same logger as this worker.
        saasWrapper = new BoxWorkerFactory().make(adptLogger);
    }

    /**
     * Takes every collaborator from the caller. The logger fields are still built by their own
     * initializers, not by this constructor.
     */
    public BoxWorker(ProvisionerInformationBuilder provisionerInformationBuilder,
                     ConnectionProfilesBuilder connectionProfilesBuilder,
                     AttributeMetadataBuilder attributeMetadataBuilder,
                     SaasUserGroupApi saasWrapper
    ) {
        this.provisionerInformationBuilder = provisionerInformationBuilder;
        this.connectionProfilesBuilder = connectionProfilesBuilder;
        this.attributeMetadataBuilder = attributeMetadataBuilder;
        this.saasWrapper = saasWrapper;
    }

    @Override
    public GetInfoResponse getInfo(GetInfoRequest getInfoRequest) {
        // Each operation logs its entry at debug level with the WARN code and the method name as
        // the message.
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.getInfo"));

        // The request's content is not read; the same builder output is returned for any request.
        ProvisionerInformation information = provisionerInformationBuilder.build();

        GetInfoResponse response = new GetInfoResponse();
        response.setInformation(information);

        return response;
    }

    @Override
    public GetConnectionProfilesResponse getConnectionProfiles(GetConnectionProfilesRequest request) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.getConnectionProfiles"));

        ConnectionProfiles connectionProfiles = connectionProfilesBuilder.build();

        GetConnectionProfilesResponse response = new GetConnectionProfilesResponse();
        response.setConnectionProfiles(connectionProfiles);

        return response;
    }

    @Override
    public GetAttributesResponse getAttributes(GetAttributesRequest getAttributesRequest) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.getAttributes"));

        AttributeMetadata attributeMetadata = attributeMetadataBuilder.build();

        GetAttributesResponse getAttributesResponse = new GetAttributesResponse();
        getAttributesResponse.setAttributeMetadata(attributeMetadata);

        return getAttributesResponse;
    }

    @Override
    public CheckConnectionResponse checkConnection(CheckConnectionRequest request) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.checkConnection"));

        // The wrapper's result is not read. A response with no service exception is the only sign
        // that the check passed.
        ConnectionFields connectionFields = request.getConnectionFields();

        CheckConnectionResponse response = new CheckConnectionResponse();

        try {
            // A ServiceException is caught and recorded. Any unchecked exception from the wrapper
            // propagates to the caller.
            saasWrapper.checkConnection(connectionFields);
        } catch (ServiceException e) {
            response.addServiceException(e);
        }

        return response;
    }

    @Override
    public GetUsersResponse getUsers(GetUsersRequest getUsersRequest) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.getUsers"));

        ConnectionFields connectionFields = getUsersRequest.getConnectionFields();
        // Only the first user is handled. An empty user list throws IndexOutOfBoundsException
        // before anything is recorded.
        User requestUser = getUsersRequest.getUsers().get(0);
        ResourceUniqueId resourceUniqueId = requestUser.getResourceUniqueId();
        GetUsersResponse response = new GetUsersResponse();
        String secondaryGetAttribute = null;

        // The login, if present, is kept as the fallback key for when the lookup by unique id
        // finds nothing.
        ResourceAttributes attributes = requestUser.getResourceAttributes();
        if (attributes != null && attributes.containsKey(ResourceFieldKey.LOGIN.getLabel())) {
            secondaryGetAttribute = attributes.getValueOf(ResourceFieldKey.LOGIN.getLabel());
        }

        SaasUser user = null;
        String id = null;
        UserAttempt userAttempt = new UserAttempt();
        // The attempt is registered before any remote call, so add404UserToResponse can reach it
        // at index 0 on every path.
        response.addUserAttempt(userAttempt);


        // A null unique id leaves id null, which sends the code straight to the login lookup.
        if (resourceUniqueId != null)
            id = resourceUniqueId.getId();

        try {

            boolean attemptSecondaryGet = false;
            if (id != null && !id.isEmpty()) {

                try {

                    // The wrapper receives the whole request user, not just the id extracted
                    // above.
                    user = saasWrapper.getUserBySaasGuid(connectionFields, requestUser);

                } catch (ResourceNotFoundException | ResourceNotModifiedException e) {

                    // If user not found, attempt to getUser by login email
                    if (secondaryGetAttribute != null && !secondaryGetAttribute.isEmpty()) {
                        attemptSecondaryGet = true;
                    } else {
                        // With no login to fall back on, the result is a not-found error built
                        // from the unique id rather than the wrapper's own exception.
                        return add404UserToResponse(resourceUniqueId, response);
                    }

                }

            } else {
                // An id that is null or empty skips the first lookup entirely.
                attemptSecondaryGet = true;
            }

            // Look the user up by the secondary attribute (login)
            if (attemptSecondaryGet) {
                try {

                    // Other ResourceException types from this call are not caught here; they fall
                    // through to the outer catch and are recorded on the attempt.
                    user = saasWrapper.getUserBySecondaryId(connectionFields, requestUser);

                } catch (ResourceNotFoundException e) {

                    // For example, id "u1" is not found and the login lookup also fails, so the
                    // 404 is built from the unique id. With no unique id at all, the wrapper's
                    // exception is recorded as is.
                    if (resourceUniqueId != null) {
                        response = add404UserToResponse(resourceUniqueId, response);
                    } else {
                        userAttempt.addResourceException(e);
                    }

                    return response;

                }

            }

            // If the wrapper returned null without throwing, the attempt carries neither a user
            // nor an error.
            if (user != null) {
                userAttempt.setUser(user.getCplUser());
            }

        } catch (ServiceException e) {
            response.addServiceException(e);
            return response;
        } catch (ResourceException e) {
            userAttempt.addResourceException(e);
        }

        return response;
    }

    @Override
    public GetAllUsersResponse getAllUsers(GetAllUsersRequest request) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.getAllUsers"));

        ConnectionFields connectionFields = request.getConnectionFields();
        PageFields pageFields = request.getPageFields();
        GetAllUsersResponse response = null;

        try {
            // On success, the page fields are passed into the response along with the wrapper's
            // page of users.
            response = new GetAllUsersResponse(saasWrapper.getAllUsers(connectionFields, pageFields), pageFields);
        } catch (ServiceException e) {
            // On failure, the response is built without page fields and carries only the service
            // exception.
            response = new GetAllUsersResponse();
            response.addServiceException(e);
        }

        return response;
    }

    @Override
    public CreateUsersResponse createUsers(CreateUsersRequest createUsersRequest) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.createUsers"));

        ConnectionFields connectionFields = createUsersRequest.getConnectionFields();
        // Only the first user in the request is created.
        User requestUser = createUsersRequest.getUsers().get(0);
        CreateUsersResponse response = new CreateUsersResponse();
        UserAttempt userAttempt = new UserAttempt();
        response.addUserAttempt(userAttempt);

        SaasUser user = null;

        try {
            user = saasWrapper.createUser(connectionFields, requestUser);
            // The created user is recorded before any personal folder work, so folder failures
            // cannot change this result.
            userAttempt.setUser(user.getCplUser());
        } catch (ServiceException e) {
            response.addServiceException(e);
            return response;
        } catch (ResourceException e) {
            // On a ResourceException, user stays null, which keeps the personal folder step below
            // from running.
            userAttempt.addResourceException(e);
        }

        // A folder is made only when creation succeeded and the connection fields enable it.
        // Folder errors are only logged.
        if (createPersonalFoldersIsEnabled(connectionFields) && user != null){
            createPersonalFolder(connectionFields, requestUser, user);
        }

        return response;
    }

    @Override
    public UpdateUsersResponse updateUsers(UpdateUsersRequest updateUsersRequest) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.updateUsers"));

        ConnectionFields connectionFields = updateUsersRequest.getConnectionFields();
        // Only the first user is updated. Its attributes may be changed in place below: the login
        // is removed when a login change is not allowed.
        User user = updateUsersRequest.getUsers().get(0);
        UpdateUsersResponse response = new UpdateUsersResponse();
        UserAttempt userAttempt = new UserAttempt();
        response.addUserAttempt(userAttempt);

        SaasUser saasUser = null;
        boolean addEmailAlias = false;
        boolean loginChange = false;
        // This holds the id of an alias added during this call. It stays null unless addEmailAlias
        // succeeded, which is what tells revertEmailAlias whether anything needs removing.
        String emailAliasId = null;

        try {

            // The mere presence of this key, whatever its value, allows a login change. It also
            // adds an alias when the new login is not already one.
            if(connectionFields != null && connectionFields.containsKey(ConnectionFieldKey.ADD_EMAIL_ALIAS.getKey())) {
                addEmailAlias = checkAliasListForLoginEmail(connectionFields, user);
                loginChange = true;
            }
                // If we need to check for a changed login
            if (!loginChange && connectionFields != null && connectionFields.containsKey(ConnectionFieldKey.CHECK_EMAIL_FOR_UPDATE.getKey())) {

                adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("PingOne Check Email."));

                SaasUser currentUser = saasWrapper.getUserBySaasGuid(connectionFields, user);
                // The current login is read by treating the fetched user as a UserProfile.
                String currentEmail =  ((UserProfile)currentUser).getLogin();
                // This assumes the request user has an attributes object, because getValueOf is
                // called on it directly.
                String newEmail = user.getResourceAttributes().getValueOf(ResourceFieldKey.LOGIN.getLabel());

                adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("Current Email: "+ currentEmail+ " new Email: "+ newEmail));

                if (currentEmail != null && newEmail != null && !currentEmail.equalsIgnoreCase(newEmail)) {

                    loginChange = true;

                    addEmailAlias = checkAliasListForLoginEmail(connectionFields, user);

                }

            }

            if (addEmailAlias) {

                // The alias is added before the update so the new login already exists as an
                // alias. Its id is kept so it can be removed if the update fails.
                emailAliasId = saasWrapper.addEmailAlias(connectionFields, user);

            }

            // If we aren't allowed to change the login remove it
            if (!loginChange) {

                // The login is stripped from the request so the update leaves it unchanged. This
                // modifies the caller's request object.
                user.getResourceAttributes().remove(ResourceFieldKey.LOGIN.getLabel());

            }

            // A null return from updateUser would throw a NullPointerException on the next line,
            // which is not caught here.
            saasUser = saasWrapper.updateUser(connectionFields, user);

            userAttempt.setUser(saasUser.getCplUser());
        } catch (ServiceException e) {
            response.addServiceException(e);
            // The alias is rolled back before returning, so a failed update leaves no new alias
            // behind. If the failure came from adding the alias itself, the id is still null and
            // nothing is removed.
            revertEmailAlias(connectionFields, emailAliasId, user);
            return response;
        } catch (ResourceException e) {
            userAttempt.addResourceException(e);
            // The same rollback applies when only this resource failed.
            revertEmailAlias(connectionFields, emailAliasId, user);
        }

        return response;
    }

    @Override
    public DeleteUsersResponse deleteUsers(DeleteUsersRequest deleteUsersRequest) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.deleteUsers"));

        ConnectionFields connectionFields = deleteUsersRequest.getConnectionFields();
        // Only the first user is deleted. On success the attempt stays empty, and that empty
        // attempt is the success signal.
        User user = deleteUsersRequest.getUsers().get(0);
        DeleteUsersResponse response = new DeleteUsersResponse();
        UserAttempt userAttempt = new UserAttempt();
        response.addUserAttempt(userAttempt);

        try {
            saasWrapper.deleteUser(connectionFields, user);
        } catch (ServiceException e) {
            response.addServiceException(e);
            return response;
        } catch (ResourceException e) {
            userAttempt.addResourceException(e);
        }

        return response;
    }

    @Override
    public GetAllGroupsResponse getAllGroups(GetAllGroupsRequest request) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.getAllGroups"));

        ConnectionFields connectionFields = request.getConnectionFields();
        GetAllGroupsResponse response = null;

        try {
            // The request's page fields are read twice, once for the wrapper call and once for the
            // response.
            response = new GetAllGroupsResponse(saasWrapper.getAllGroups(connectionFields, request.getPageFields()),request.getPageFields());
        } catch (ServiceException e) {
            // On a service failure, the response carries no page fields and no groups.
            response = new GetAllGroupsResponse();
            response.addServiceException(e);
        }

        return response;
    }

    @Override
    public CreateGroupsResponse createGroups(CreateGroupsRequest request) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.createGroups"));

        ConnectionFields connectionFields = request.getConnectionFields();
        // Only the first group is created. Its provenance is filled in before creation, possibly
        // from a connection-field default.
        Group requestGroup = request.getGroups().get(0);
        requestGroup = checkProvenanceAttribute(requestGroup, connectionFields);
        CreateGroupsResponse response = new CreateGroupsResponse();
        GroupAttempt groupAttempt = new GroupAttempt();
        response.addGroupAttempt(groupAttempt);

        SaasGroup group = null;

        try {
            group = saasWrapper.createGroup(connectionFields, requestGroup);
            groupAttempt.setGroup(group.getCplGroup());
        } catch (ServiceException e) {
            response.addServiceException(e);
            return response;
        } catch (ResourceException e) {
            groupAttempt.addResourceException(e);
        }

        return response;
    }

    /**
     * Mirrors getUsers, with group name as the fallback key. Unlike getUsers, only
     * ResourceNotFoundException triggers the fallback here; a not-modified exception goes to the
     * outer catch.
     */
    @Override
    public GetGroupsResponse getGroups(GetGroupsRequest getGroupsRequest) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.getGroups"));

        ConnectionFields connectionFields = getGroupsRequest.getConnectionFields();
        Group requestGroup = getGroupsRequest.getGroups().get(0);
        ResourceUniqueId resourceUniqueId = requestGroup.getResourceUniqueId();
        String secondaryGetAttribute = null;

        ResourceAttributes attributes = requestGroup.getResourceAttributes();
        if (attributes != null && attributes.containsKey(ResourceFieldKey.GROUP_NAME.getLabel())) {
            secondaryGetAttribute = attributes.getValueOf(ResourceFieldKey.GROUP_NAME.getLabel());
        }

        GetGroupsResponse response = new GetGroupsResponse();
        GroupAttempt groupAttempt = new GroupAttempt();
        // The attempt is added first, so add404GroupToResponse can find it at index 0.
        response.addGroupAttempt(groupAttempt);

        SaasGroup group = null;
        String id = null;

        if (resourceUniqueId != null)
            id = resourceUniqueId.getId();

        try {

            boolean attemptSecondaryGet = false;
            if (id != null && !id.isEmpty()) {
                try {

                    group = saasWrapper.getGroupBySaasGuid(connectionFields, requestGroup);

                } catch (ResourceNotFoundException e) {

                    if (secondaryGetAttribute != null && !secondaryGetAttribute.isEmpty()) {
                        attemptSecondaryGet = true;
                    } else {
                        // There is no name to report here, so the 404 is built with a null group
                        // name.
                        return add404GroupToResponse(resourceUniqueId, response, null);
                    }
                }
            } else {
                attemptSecondaryGet = true;
            }

            // Look the group up by the secondary attribute (group name)
            if (attemptSecondaryGet) {
                try {

                    // Other ResourceExceptions thrown here reach the outer catch and are recorded
                    // on the attempt.
                    group = saasWrapper.getGroupBySecondaryId(connectionFields, requestGroup);

                } catch (ResourceNotFoundException e) {

                    if (resourceUniqueId != null) {
                        // Unlike the earlier 404, this one carries the group name that was tried,
                        // which may be null or empty when the id was missing.
                        response = add404GroupToResponse(resourceUniqueId, response, secondaryGetAttribute);
                    } else {
                        groupAttempt.addResourceException(e);
                    }

                    return response;

                }

            }

            // If the wrapper returned null without throwing, the attempt holds neither a group nor
            // an error.
            if (group != null) {
                groupAttempt.setGroup(group.getCplGroup());
            }
        } catch (ServiceException e) {
            response.addServiceException(e);
            return response;
        } catch (ResourceException e) {
            groupAttempt.addResourceException(e);
        }

        return response;
    }

    @Override
    public UpdateGroupsResponse updateGroups(UpdateGroupsRequest request) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.updateGroups"));

        ConnectionFields connectionFields = request.getConnectionFields();
        // Provenance is filled in on updates too, so a group without its own provenance gets the
        // connection default or a null value.
        Group group = request.getGroups().get(0);
        group = checkProvenanceAttribute(group, connectionFields);
        UpdateGroupsResponse response = new UpdateGroupsResponse();
        GroupAttempt groupAttempt = new GroupAttempt();
        response.addGroupAttempt(groupAttempt);

        SaasGroup saasGroup = null;

        try {
            saasGroup = saasWrapper.updateGroup(connectionFields, group);
            groupAttempt.setGroup(saasGroup.getCplGroup());
        } catch (ServiceException e) {
            response.addServiceException(e);
            return response;
        } catch (ResourceException e) {
            groupAttempt.addResourceException(e);
        }

        return response;
    }

    @Override
    public DeleteGroupsResponse deleteGroups(DeleteGroupsRequest request) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.deleteGroups"));

        ConnectionFields connectionFields = request.getConnectionFields();
        // Only the first group is deleted. An empty attempt means the delete succeeded.
        Group group = request.getGroups().get(0);
        DeleteGroupsResponse response = new DeleteGroupsResponse();
        GroupAttempt groupAttempt = new GroupAttempt();
        response.addGroupAttempt(groupAttempt);

        try {
            saasWrapper.deleteGroup(connectionFields, group);
        } catch (ServiceException e) {
            response.addServiceException(e);
            return response;
        } catch (ResourceException e) {
            groupAttempt.addResourceException(e);
        }

        return response;
    }

    @Override
    public CreateMembershipsResponse createMemberships(CreateMembershipsRequest request) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.createMemberships"));

        ConnectionFields connectionFields = request.getConnectionFields();
        // Only the first membership is created.
        Membership requestMembership = request.getMemberships().get(0);
        CreateMembershipsResponse response = new CreateMembershipsResponse();
        MembershipAttempt membershipAttempt = new MembershipAttempt();
        response.addMembershipAttempt(membershipAttempt);

        SaasMembership membership = null;

        try {
            membership = saasWrapper.createMembership(connectionFields, requestMembership);
            membershipAttempt.setMembership(membership.getCplMembership());
        } catch (ServiceException e) {
            response.addServiceException(e);
            return response;
        } catch (ResourceException e) {
            membershipAttempt.addResourceException(e);
        }

        return response;
    }

    @Override
    public GetMembershipsResponse getMemberships(GetMembershipsRequest request) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.getMemberships"));

        ConnectionFields connectionFields = request.getConnectionFields();
        // A membership is looked up by unique id only; there is no fallback key as there is for
        // users and groups.
        Membership requestMembership = request.getMemberships().get(0);
        GetMembershipsResponse response = new GetMembershipsResponse();
        MembershipAttempt membershipAttempt = new MembershipAttempt();
        response.addMembershipAttempt(membershipAttempt);

        SaasMembership membership = null;

        try {
            membership = saasWrapper.getMembershipBySaasGuid(connectionFields, requestMembership);
            membershipAttempt.setMembership(membership.getCplMembership());
        } catch (ServiceException e) {
            response.addServiceException(e);
            return response;
        } catch (ResourceException e) {
            membershipAttempt.addResourceException(e);
        }

        return response;
    }

    @Override
    public DeleteMembershipsResponse deleteMemberships(DeleteMembershipsRequest request) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.deleteMemberships"));

        ConnectionFields connectionFields = request.getConnectionFields();
        // Only the first membership is removed, and success leaves the attempt empty.
        Membership membership = request.getMemberships().get(0);
        DeleteMembershipsResponse response = new DeleteMembershipsResponse();
        MembershipAttempt membershipAttempt = new MembershipAttempt();
        response.addMembershipAttempt(membershipAttempt);

        try {
            saasWrapper.deleteMembership(connectionFields, membership);
        } catch (ServiceException e) {
            response.addServiceException(e);
            return response;
        } catch (ResourceException e) {
            membershipAttempt.addResourceException(e);
        }

        return response;
    }

    @Override
    public GetMembersOfGroupResponse getMembersOfGroup(GetMembersOfGroupRequest request) {
        adptLogger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("BoxWorker.getMembersOfGroup"));

        ConnectionFields connectionFields = request.getConnectionFields();
        // This request carries a single group rather than a list, and the page fields are read
        // twice.
        Group requestGroup = request.getGroup();
        GetMembersOfGroupResponse response = null;

        try {
            response = new GetMembersOfGroupResponse(saasWrapper.getAllMembersOfGroup(connectionFields, requestGroup, request.getPageFields()), requestGroup, request.getPageFields());
        } catch (ServiceException e) {
            // On a service failure, the response holds neither the group nor the page fields.
            response = new GetMembersOfGroupResponse();
            response.addServiceException(e);
        }

        return response;
    }

    /**
     * Forwards the connection to the wrapper. The call is silently ignored when no wrapper is set.
     */
    public void setBoxConnection(BoxConnection connection) {
        if(saasWrapper != null) {
            saasWrapper.setBoxConnection(connection);
        }
    }

    /**
     * Builds a not-found error whose user carries only the unique id, with a message prefixed by
     * the not-found error code. It relies on the caller having added the attempt at index 0.
     */
    private GetUsersResponse add404UserToResponse(ResourceUniqueId resourceUniqueId, GetUsersResponse response) {
        ResourceNotFoundException ex = new ResourceNotFoundException(
                new User(resourceUniqueId),
                String.format("%s User Not Found", ApplicationMessage.ERR_RESOURCE_NOT_FOUND.getCode()));

        response.getUserAttempts().get(0).addResourceException(ex);
        return response;
    }

    /**
     * Same as the user variant, but it also stores the group name, which may be null.
     */
    private GetGroupsResponse add404GroupToResponse(ResourceUniqueId resourceUniqueId, GetGroupsResponse response, String groupName) {
        ResourceNotFoundException ex = new ResourceNotFoundException(
                new Group(resourceUniqueId),
                String.format("%s Group Not Found", ApplicationMessage.ERR_RESOURCE_NOT_FOUND.getCode()),
                groupName);

        response.getGroupAttempts().get(0).addResourceException(ex);
        return response;
    }

    /**
     * Keeps an existing non-empty provenance. Otherwise it adds the PROVENANCE connection field
     * when that is non-empty, and a null value when it is not. It requires non-null attributes and
     * connection fields.
     */
    private Group checkProvenanceAttribute(Group requestGroup, ConnectionFields connectionFields) {

        if (requestGroup.getResourceAttributes().getValueOf(ResourceFieldKey.GROUP_PROVENANCE.getLabel()) != null &&
                ! requestGroup.getResourceAttributes().getValueOf(ResourceFieldKey.GROUP_PROVENANCE.getLabel()).isEmpty()) {
            return requestGroup;
        }

        // See if there is a default provenance attribute in the ConnectionFields
        String provenance = null;
        // For example, a group with provenance "" and a connection field PROVENANCE "hr" ends up
        // with "hr". With no PROVENANCE field, the group gets a null value.
        if (connectionFields.containsKey(ConnectionFieldKey.PROVENANCE.getKey()) &&
                ! connectionFields.get(ConnectionFieldKey.PROVENANCE.getKey()).isEmpty()) {
            provenance =  connectionFields.get(ConnectionFieldKey.PROVENANCE.getKey());
        }

        // This mutates and returns the same group object, so callers' reassignment is only for
        // readability of the flow.
        requestGroup.getResourceAttributes().add(ResourceFieldKey.GROUP_PROVENANCE.getLabel(), provenance);
        return requestGroup;
    }

    /**
     * Removes an alias added earlier in the same update. A null id means none was added.
     */
    private void revertEmailAlias(ConnectionFields fields, String emailAliasId, User user) {
        if (emailAliasId != null) {
            try {

                saasWrapper.removeEmailAlias(fields, emailAliasId, user);

            } catch (Exception e) {
                adptLogger.error(new Event()
                        .setCode(ApplicationMessage.ERR_SERVER_ERROR.getCode())
                        .setMessage(String.format("Unable to revert email alias: %1s", emailAliasId)));
            }
        }
    }

    /**
     * Returns false when the login already matches an alias, ignoring case, and true otherwise. A
     * true result means the caller should add the login as a new alias.
     */
    private boolean checkAliasListForLoginEmail(ConnectionFields connectionFields, User user)
            throws ServiceException, ResourceException {

        EmailAliases emailAliases = saasWrapper.getAllEmailAliases(connectionFields, user);

        // A null alias list gives true, so the login is added as an alias.
        if (emailAliases != null) {

            String login = user.getResourceAttributes().getValueOf(ResourceFieldKey.LOGIN.getLabel());

            for (EmailAlias alias : emailAliases.getEmailAliases()) {

                if (alias != null) {

                    String email = alias.getEmail();

                    if (email != null && login != null && email.equalsIgnoreCase(login)) {
                        return false;
                    }

                }

            }

        }

        return true;
    }

    private boolean createPersonalFoldersIsEnabled(ConnectionFields connectionFields){

        // The flag is on only when the value equals "true" ignoring case. "TRUE" enables it; "yes"
        // or an empty value does not.
        return connectionFields.containsKey(ConnectionFieldKey.CREATE_PERSONAL_FOLDERS.getKey()) &&
                connectionFields.get(ConnectionFieldKey.CREATE_PERSONAL_FOLDERS.getKey()) != null &&
                connectionFields.get(ConnectionFieldKey.CREATE_PERSONAL_FOLDERS.getKey()).equalsIgnoreCase(Boolean.TRUE.toString());
    }

    private void createPersonalFolder(ConnectionFields connectionFields, User requestUser, SaasUser user){
        adptLogger.info(new Event()
                .setCode(ApplicationMessage.WARN.getCode())
                .setMessage("BoxWorker.createPersonalFolder"));

        // The check logs its own warning for the first missing field, so nothing more is logged
        // here when it fails.
        if(personalFolderConnectionFieldsAreValid(connectionFields, requestUser)) {

            adptLogger.debug(new Event()
                    .setCode(ApplicationMessage.WARN.getCode())
                    .setMessage(String.format("Personal Folder for [%s] being created with [%s] Permissions Level",
                            requestUser.getResourceAttributes().getValueOf(ResourceFieldKey.LOGIN.getLabel()),
                            connectionFields.get(ConnectionFieldKey.PERSONAL_FOLDER_PERMISSION_LEVELS.getKey()))));

            // The folder request is built from the user the wrapper returned, since that object
            // carries the created user's identity.
            User createdUser = user.getCplUser();
            String personalFolderName = requestUser.getResourceAttributes().getValueOf(ResourceFieldKey.PERSONAL_FOLDER_NAME.getLabel());
            // The folder name is copied from the request onto the created user because it is the
            // created user that the wrapper receives. The name may be null if the request did not
            // set it.
            createdUser.getResourceAttributes().add(ResourceFieldKey.PERSONAL_FOLDER_NAME.getLabel(), personalFolderName);

            try {

                saasWrapper.createPersonalFolder(connectionFields, createdUser);

            } catch (ServiceException e) {
                adptLogger.warn(new Event().setCode(ApplicationMessage.ERR_BAD_REQUEST.getCode())
                        .setMessage(String.format("Personal Folder for %1s not created. %2s",
                                requestUser.getResourceAttributes().getValueOf(ResourceFieldKey.LOGIN.getLabel()),
                                e.getMessage())));
            } catch (ResourceException e) {
                adptLogger.warn(new Event().setCode(ApplicationMessage.ERR_BAD_REQUEST.getCode())
                        .setMessage(String.format("Personal Folder for %1s not created. %2s",
                                requestUser.getResourceAttributes().getValueOf(ResourceFieldKey.LOGIN.getLabel()),
                                e.getMessage())));
            }

        }
    }

    /**
     * Both the parent folder id and the permission levels must be present and non-empty. They are
     * checked in that order, so only the first missing one is logged.
     */
    private boolean personalFolderConnectionFieldsAreValid(ConnectionFields connectionFields, User requestUser){

        if(connectionFields.containsKey(ConnectionFieldKey.PARENT_FOLDER_ID.getKey()) &&
                connectionFields.get(ConnectionFieldKey.PARENT_FOLDER_ID.getKey()) != null &&
                !connectionFields.get(ConnectionFieldKey.PARENT_FOLDER_ID.getKey()).isEmpty()){

            if(connectionFields.containsKey(ConnectionFieldKey.PERSONAL_FOLDER_PERMISSION_LEVELS.getKey()) &&
                    connectionFields.get(ConnectionFieldKey.PERSONAL_FOLDER_PERMISSION_LEVELS.getKey()) != null && !
                    connectionFields.get(ConnectionFieldKey.PERSONAL_FOLDER_PERMISSION_LEVELS.getKey()).isEmpty()){

                return true;

            }else{

                // The warning names the user by login so the skipped folder can be traced back to
                // that user.
                adptLogger.warn(new Event().setCode(ApplicationMessage.ERR_BAD_REQUEST.getCode())
                        .setMessage(String.format("Personal Folder for %1s not created. Personal Folder Permission Levels is missing or invalid",
                                requestUser.getResourceAttributes().getValueOf(ResourceFieldKey.LOGIN.getLabel()))));

                return false;

            }

        }else{

            // With no parent folder id, the permission levels are not examined at all.
            adptLogger.warn(new Event().setCode(ApplicationMessage.ERR_BAD_REQUEST.getCode())
                    .setMessage(String.format("Personal Folder for %1s not created. Parent Folder Id is missing or invalid",
                            requestUser.getResourceAttributes().getValueOf(ResourceFieldKey.LOGIN.getLabel()))));

            return false;

        }
    }

}
