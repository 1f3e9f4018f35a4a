package com.teltatec.provisioner.saas.box;

import com.teltatec.integrations.provisioner.box.BoxWorker;
import com.teltatec.integrations.provisioner.box.ConnectionFieldKey;
import com.teltatec.integrations.provisioner.box.ResourceFieldKey;
import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ResourceNotFoundException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.metadata.AttributeMetadata;
import com.teltatec.io.cpl.box.metadata.ConnectionProfile;
import com.teltatec.io.cpl.box.metadata.ProvisionerInformation;
import com.teltatec.io.cpl.box.request.ConnectionFields;
import com.teltatec.io.cpl.box.request.CreateMembershipsRequest;
import com.teltatec.io.cpl.box.request.DeleteMembershipsRequest;
import com.teltatec.io.cpl.box.request.GetAttributesRequest;
import com.teltatec.io.cpl.box.request.GetConnectionProfilesRequest;
import com.teltatec.io.cpl.box.request.GetInfoRequest;
import com.teltatec.io.cpl.box.request.GetMembersOfGroupRequest;
import com.teltatec.io.cpl.box.request.PageFields;
import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.Membership;
import com.teltatec.io.cpl.box.resource.ResourceAttributes;
import com.teltatec.io.cpl.box.resource.ResourceType;
import com.teltatec.io.cpl.box.resource.ResourceUniqueId;
import com.teltatec.io.cpl.box.resource.User;
import com.teltatec.io.cpl.box.resource.Values;
import com.teltatec.io.cpl.box.response.CreateMembershipsResponse;
import com.teltatec.io.cpl.box.response.DeleteMembershipsResponse;
import com.teltatec.io.cpl.box.response.GetMembersOfGroupResponse;
import com.teltatec.io.cpl.box.response.MembershipAttempt;
import com.teltatec.prov.saas.box.GroupsPluginWorker;
import com.teltatec.prov.saas.box.metadata.MetadataService;
import com.teltatec.prov.saas.box.metadata.MetadataServiceFactory;
import com.teltatec.prov.saas.box.request.groups.GroupRequestBuilderFactory;
import com.teltatec.prov.saas.box.request.groups.GroupUserRequestBuilderFactory;
import com.teltatec.provisioner.saas.SaasException;
import com.teltatec.provisioner.saas.box.handler.DefaultSaasConnFieldHandlerFactory;
import com.teltatec.provisioner.saas.box.handler.SaasConnFieldHandlerFactory;
import com.teltatec.provisioner.saas.box.handler.SaasConnectionFieldHandler;
import com.teltatec.provisioner.sdk.AbstractSaasPluginWithGroups;
import com.teltatec.provisioner.sdk.SaasGroupData;
import com.teltatec.provisioner.sdk.SaasPluginException;
import com.teltatec.provisioner.sdk.SaasPluginFieldInfo;
import com.teltatec.provisioner.sdk.SaasUserData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.sourceid.saml20.adapter.conf.Field;
import org.sourceid.saml20.adapter.gui.FieldDescriptor;

/**
 * A Group provisioner that can be used to provision Box users and groups
 * 
 * Can handle Users - create, update, disable, delete Groups - create, update, delete Memberships - add, remove
 * 
 */
public class ProvisionerSDKPlugin extends AbstractSaasPluginWithGroups
{
    private static final long serialVersionUID = -2088797560933737361L;

    /**
     * The maximum number of Concurrent Threads
     */
    private static final int MAX_THREADS = 1;

    // Options for Datastore field on Box Connection
    private static final String FLATFILE = "Flatfile";
    private static final String SAAS = "Box";
    private static final String SAAS_NAME_COLUMN = "SAAS_NAME";
    private static final String GROUP_DISTINGUISHED_NAME = "Group Distinguished Name";
    /**
     * Only the presence of this key requests renewal. The value "1" put with it is never read
     * here.
     */
    private static final String RENEW_TOKENS = "RENEW_TOKENS";
    private static final String DELETE = "Delete";

    /**
     * The Worker that will perform most of the work for this plug-in.
     */
    private transient GroupsPluginWorker worker;

    /**
     * A Worker of the BoxCPL to perform some underlying SDK work
     */
    private transient BoxWorker cplWorker;

    /**
     * The MetadataService that will provide descriptions, identifications, and other information for this plug-in.
     */
    private transient MetadataService metadataService;

    /**
     * Initial Connection Fields for session.
     */
    protected transient Map<String, String> initialConnectionFields = null;

    private transient SaasConnFieldHandlerFactory connFieldHandlerFactory;

    /**
     * The local logging facility
     */
    private static Logger logger;

    /**
     * Construct the Plugin mainly by constructing the MetadataService and Worker
     */
    public ProvisionerSDKPlugin() {
        super();

        // The logger is static, so each construction replaces it for every instance.
        setLogger(Logger.getLogger(this.getClass()));

        // create the worker
        this.cplWorker = new BoxWorker();

        // create the metadata service
        ProvisionerInformation info = this.cplWorker.getInfo(new GetInfoRequest()).getInformation();
        // Takes the first connection profile, so the CPL worker must report at least one.
        ConnectionProfile profile = this.cplWorker.getConnectionProfiles(new GetConnectionProfilesRequest())
                .getConnectionProfiles().get(0);
        AttributeMetadata attributeMetadata = this.cplWorker.getAttributes(new GetAttributesRequest())
                .getAttributeMetadata();
        MetadataServiceFactory metadataServiceFactory = new BoxMetadataServiceFactory(info, profile, attributeMetadata);

        // create the request builder factory
        GroupRequestBuilderFactory requestBuilderFactory = new GroupUserRequestBuilderFactory(metadataServiceFactory,
                ResourceFieldKey.STATUS.getLabel(), true, ResourceFieldKey.GROUP_NAME.getLabel());

        // create the plugin worker
        this.worker = new BoxPluginWorker(this.cplWorker, requestBuilderFactory, ResourceFieldKey.GROUP_NAME.getLabel());
        this.metadataService = metadataServiceFactory.make();
        // Token handling and membership reconciliation use cplWorker and connFieldHandlerFactory.
        this.connFieldHandlerFactory = new DefaultSaasConnFieldHandlerFactory();
    }

    /**
     * Construct a Group Provisioner provided a completed set of references
     * 
     * @param log
     *            The Logger
     * @param worker
     *            The Worker
     * @param uiService
     *            The MetadataService
     */
    public ProvisionerSDKPlugin(Logger log, GroupsPluginWorker worker, MetadataService uiService) {
        super();
        // The given logger replaces the shared static logger for all instances.
        setLogger(log);
        this.worker = worker;
        this.metadataService = uiService;
        this.cplWorker = new BoxWorker();
        this.connFieldHandlerFactory = new DefaultSaasConnFieldHandlerFactory();
    }

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger logger) {
        ProvisionerSDKPlugin.logger = logger;
    }

    /**
     * @return The code of the field that will be used to store the user guid (the ID field).
     */
    @Override
    public String getSaasUserIdFieldName() {
        return ResourceFieldKey.ID.getLabel();
    }

    @Override
    public String getSaasUsernameFieldCode() {
        return ResourceFieldKey.LOGIN.getLabel();
    }

    /**
     * get User with the given guid, if one exists.
     * 
     * @param saasUserGuid
     *            The target user guid.
     * @param saasUsername
     *            The target user name.
     * @return Data about the User, if it exists.
     */
    @Override
    public SaasUserData getUser(String saasUserGuid, String saasUsername) throws SaasPluginException {
        getLogger().debug("+ getUser()");
        // Every public operation validates first so that initialConnectionFields is loaded before
        // makeConnectionFields and resolveConnectionFields use it.
        validateTokens();
        ConnectionFields connectionFields = makeConnectionFields();
        // A null guid becomes an empty string. The username is added under the login field code.
        if (saasUserGuid == null) saasUserGuid = "";
        SaasUserData saasUserData = new SaasUserData(saasUserGuid);
        getLogger().info(String.format("Using %s: [%s] for getUser()", this.getSaasUsernameFieldCode(), saasUsername));
        saasUserData.addAttribute(this.getSaasUsernameFieldCode(), saasUsername);

        try {
            saasUserData = this.worker.executeGetUser(saasUserData, connectionFields);
        } catch (ServiceException e) {
            throw new SaasPluginException(e.getFormattedMessage());
        } catch (ResourceException e) {
            throw new SaasPluginException(e.getFormattedMessage());
        } finally {
            // Resolved in finally so that a token renewal made during a failed call is still
            // persisted.
            resolveConnectionFields(connectionFields);
        }
        // A null result means the user is not in the target, and null is returned to the caller.
        if (saasUserData == null)
            getLogger().info("User [" + saasUsername + "] was not found in target");
        else
            getLogger().info("User [" + saasUsername + "] was found in target");
        getLogger().debug("- getUser()");
        return saasUserData;
    }

    /**
     * Creates a new user with the given data, unless creation is disabled by the connection settings.
     * 
     * @param userData
     *            The User data for the new account.
     * @return The new Users guid.
     */
    @Override
    public String createUser(SaasUserData userData) throws SaasPluginException {
        getLogger().debug("+ createUser()");
        validateTokens();
        String userGuid = null;

        ConnectionFields connectionFields = makeConnectionFields();
        // An absent flag allows creation. A present flag blocks it unless its value is "true",
        // ignoring case. When creation is skipped, null is returned and no call is made to Box.
        if (connectionFields.containsKey(ConnectionFieldKey.CREATE_NEW_USERS.getKey()) && !Boolean.TRUE.toString().equalsIgnoreCase(connectionFields.get(ConnectionFieldKey.CREATE_NEW_USERS.getKey()))) {
            getLogger().warn("Unable to create user as the Create Users flag is set to false. User details: " + userData.getAttributeFirstValue(ResourceFieldKey.LOGIN.getLabel()));
        } else if (connectionFields.containsKey(ConnectionFieldKey.PROVISION_DISABLED_USERS.getKey()) && !Boolean.TRUE.toString().equalsIgnoreCase(connectionFields.get(ConnectionFieldKey.PROVISION_DISABLED_USERS.getKey())) && !userData.isAccountEnabled()) {
            getLogger().warn("Unable to create user as user is disabled and the Provision Disabled Users flag is set to false. User details: " + userData.getAttributeFirstValue(ResourceFieldKey.LOGIN.getLabel()));
        } else {
            try {
                userGuid = this.worker.executeCreateUser(userData, connectionFields);
                getLogger().info("User was successfully created in target");
            } catch (ServiceException e) {
                throw new SaasPluginException(e.getFormattedMessage());
            } catch (ResourceException e) {
                throw new SaasPluginException(e.getFormattedMessage());
            } finally {
                resolveConnectionFields(connectionFields);
            }
        }
        getLogger().debug("- createUser()");
        return userGuid;
    }

    /**
     * Updates the named user with the given user data.
     * 
     * @param oldUserData
     *            The target user.
     * @param newUserData
     *            The target user data.
     * @return The users guid.
     */
    public String updateUser(SaasUserData oldUserData, SaasUserData newUserData)
            throws SaasPluginException {
        getLogger().debug("+ updateUser()");
        validateTokens();
        String id = oldUserData.getSaasUserGuid();
        // The login change is detected before the clone, from the original objects. Only the first
        // login value counts, compared ignoring case, so "A@x" and "a@x" are not a change.
        boolean changeLogin = this.checkIfLoginChanged(oldUserData, newUserData);
        // The clone always carries the old user's guid, whatever guid newUserData had.
        newUserData = this.cloneSaasUserDataWithSaasUserGuid(oldUserData.getSaasUserGuid(), newUserData);
        ConnectionFields connectionFields = makeConnectionFields();

        // An enabled user is updated. A disabled user is deleted when Suspend Users is "Delete"
        // (any case) and disabled otherwise. In the disabled branches the returned id is always
        // the old guid.
        if (newUserData.isAccountEnabled()) {
            // The alias flag is set only on this call's copy of the fields, and only when the
            // login changed.
            if (changeLogin) connectionFields.put(ConnectionFieldKey.ADD_EMAIL_ALIAS.getKey(), Boolean.TRUE.toString());
            try {
                id = executeUpdateUser(newUserData, connectionFields);
            } finally {
                resolveConnectionFields(connectionFields);
            }
        } else if (connectionFields.containsKey(ConnectionFieldKey.SUSPEND_USERS.getKey()) && DELETE.equalsIgnoreCase(connectionFields.get(ConnectionFieldKey.SUSPEND_USERS.getKey()))) {
            deleteUser(newUserData);
        } else {
            disableUser(newUserData);
        }
        return id;
    }

    @Override
    public boolean isUsingDnAsGroupName() {
        boolean isUsingDn = false;
        // Defaults to false when no parameters are set. The group name source is compared with
        // "Group Distinguished Name" ignoring case.
        if (!super._parameters.isEmpty()) {
            String groupNameSource = super._parameters.getFieldValue(ConnectionFieldKey.GROUP_NAME_SOURCE.getKey());
            if (GROUP_DISTINGUISHED_NAME.equalsIgnoreCase(groupNameSource)) isUsingDn = true;
        }
        return isUsingDn;
    }

    /**
     * Determine if the given group instance consists in the target saas environment.
     * 
     * @param saasGroup
     *            The Group to lookup.
     * @return True if the group was found, false otherwise.
     */
    public boolean doesGroupExist(SaasGroupData saasGroup) throws SaasPluginException {
        getLogger().debug("+ doesGroupExist()");
        validateTokens();
        SaasGroupData data = null;
        boolean groupFound = false;
        ConnectionFields connectionFields = makeConnectionFields();
        try {
            data = this.worker.executeGetGroup(saasGroup, connectionFields);
        } catch (ServiceException e) {
            throw new SaasPluginException(e.getFormattedMessage());
        } catch (ResourceException e) {
            // Not-found counts as "group does not exist" and returns false. Any other resource
            // error fails the call.
            if (!(e instanceof ResourceNotFoundException))
                throw new SaasPluginException(e.getFormattedMessage());
            else
                getLogger().info("Group [" + saasGroup.getName() + "] was not found in target");
        } finally {
            resolveConnectionFields(connectionFields);
        }
        if (data != null) {
            getLogger().info("Group [" + saasGroup.getName() + "] was found in target");
            groupFound = true;
        } else
            getLogger().info("Group [" + saasGroup.getName() + "] was not found in target");
        getLogger().debug("- getGroup()");
        return groupFound;
    }

    /**
     * Updates the Group identified by the guid of the saasGroup. If the group has no guid, it is looked up in the
     * target first.
     * 
     * @param saasGroup
     *            The Group to be updated.
     * @param mergeMembership
     *            Indicates if the membership of the SaasGroupData should be merged with the current membership of the
     *            existing group. False indicates that the membership should replace the current group membership.
     * @return The Groups guid.
     */
    public String updateGroup(SaasGroupData saasGroup, boolean mergeMembership) throws SaasPluginException {
        getLogger().debug("+ updateGroup()");
        validateTokens();
        String groupId;
        ConnectionFields connectionFields = makeConnectionFields();
        SaasGroupData updateSaasGroup = saasGroup;
        // Without a guid the group must already exist in the target. A not-found here fails the
        // update, it does not create the group.
        if (!saasGroup.hasGuid()) {
            try {
                String groupGuid = this.getGroupGuid(connectionFields, saasGroup);
                updateSaasGroup = new SaasGroupData(groupGuid, saasGroup.getName());
                // The member iterator is carried over so that reconciliation below sees the
                // requested membership.
                updateSaasGroup.setMembersIterator(saasGroup.getMembersIterator());
            } catch (ServiceException e) {
                throw new SaasPluginException(e.getFormattedMessage());
            } catch (ResourceException e) {
                if (e instanceof ResourceNotFoundException)
                    getLogger().debug(String.format("Group [%s] was not found in target", saasGroup.getName()));
                throw new SaasPluginException(e.getFormattedMessage());
            } finally {
                resolveConnectionFields(connectionFields);
            }
        }
        try {
            groupId = this.worker.executeUpdateGroup(updateSaasGroup, connectionFields);
            getLogger().info("Group was successfully updated in target");
        } catch (ServiceException e) {
            throw new SaasPluginException(e.getFormattedMessage());
        } catch (ResourceException e) {
            throw new SaasPluginException(e.getFormattedMessage());
        } finally {
            resolveConnectionFields(connectionFields);
        }
        try {
            List<Exception> exceptions = this.resolveMembers(connectionFields, updateSaasGroup, new ResourceUniqueId(
                    groupId));
            // Every membership error is logged, but only the first is put in the thrown exception.
            // Memberships that did succeed stay in place.
            if (!exceptions.isEmpty()) throw new SaasPluginException(exceptions.get(0).getMessage());
        } catch (ServiceException e) {
            throw new SaasPluginException(e.getFormattedMessage());
        } finally {
            resolveConnectionFields(connectionFields);
        }
        getLogger().debug("- updateGroup()");
        return groupId;
    }

    /**
     * Creates a Group with the given data
     * 
     * @param saasGroup
     *            The Group to be created with its membership.
     * @return The Groups guid
     */
    public String createGroup(SaasGroupData saasGroup) throws SaasPluginException {
        getLogger().debug("+ createGroup()");
        validateTokens();
        ConnectionFields connectionFields = makeConnectionFields();
        String groupGuid;
        try {
            groupGuid = this.worker.executeCreateGroup(saasGroup, connectionFields);
            getLogger().info("Group was successfully created in target");
            // Membership is reconciled against the group just created, using its new guid. As in
            // updateGroup, only the first membership error is put in the thrown exception.
            List<Exception> exceptions = this.resolveMembers(connectionFields, saasGroup, new ResourceUniqueId(groupGuid));
            if (!exceptions.isEmpty()) throw new SaasPluginException(exceptions.get(0).getMessage());
        } catch (ServiceException e) {
            throw new SaasPluginException(e.getFormattedMessage());
        } catch (ResourceException e) {
            throw new SaasPluginException(e.getFormattedMessage());
        } finally {
            resolveConnectionFields(connectionFields);
        }
        getLogger().debug("- createGroup()");
        return groupGuid;
    }

    /**
     * Deletes a Group from the target
     * 
     * @param saasGroup
     *            The Group to be deleted.
     * @throws SaasPluginException
     */
    public void deleteGroup(SaasGroupData saasGroup) throws SaasPluginException {
        getLogger().debug("+ deleteGroup()");
        validateTokens();
        ConnectionFields connectionFields = makeConnectionFields();
        try {
            this.worker.executeDeleteGroup(saasGroup, connectionFields);
            getLogger().info(String.format("Group [%s] was successfully deleted in target", saasGroup.getName()));
        } catch (ServiceException e) {
            throw new SaasPluginException(e.getFormattedMessage());
        } finally {
            resolveConnectionFields(connectionFields);
        }
        getLogger().debug("- deleteGroup()");
    }

    /**
     * Indicates to the framework that this plug-in supports Groups.
     * 
     * @return true
     */
    public boolean isConfiguredForGroups() {
        return true;
    }

    public void initSaasConnection(List<Field> fields) throws SaasPluginException {
        // nothing to do
    }

    public void checkSaasConnection() throws SaasPluginException {
        getLogger().debug("+ checkSaasConnection()");
        validateTokens();
        try {
            this.checkConnection(this.makeConnectionFields());

        } catch (SaasException e) {
            throw new SaasPluginException(e);
        }
        getLogger().debug("- checkSaasConnection()");
    }

    public void closeSaasConnection() throws SaasPluginException {
        // nothing to do
    }

    /**
     * @return The Connection Descriptions stored by the MetadataService
     */
    public List<FieldDescriptor> getConnectionParameterDescriptors() {
        return this.metadataService.getConnectionDescriptors();
    }

    /**
     * @return The Box name
     */
    @Override
    public String getId() {
        return this.metadataService.getName();
    }

    /**
     * @return The description of the Box connector and this plug-in
     */
    public String getDescription() {
        return this.metadataService.getDescription();
    }

    /**
     * @return The descriptions of the fields available for integration from the MetadataService
     */
    public List<SaasPluginFieldInfo> getFieldInfo() throws SaasPluginException {
        return this.metadataService.getAttributeDescriptors();
    }

    /**
     * @return The compilation of the default mappings from the MetadataService
     */
    public Properties loadDefaultMappings() throws IOException {
        return this.metadataService.getDefaultMappings();
    }

    /**
     * @return The maximum number of concurrent threads (1)
     */
    public int getDefaultMaxThreads() {
        return MAX_THREADS;
    }

    @Override
    public void startSession() throws SaasException {
        getLogger().debug("+ startSession()");
        super.startSession();
    }

    /**
     * Loads the connection fields if needed and renews expired tokens.
     * 
     * @throws SaasPluginException
     */
    private void validateTokens() throws SaasPluginException {
        getLogger().debug("+ validateTokens");
        try {
            this.retrieveOrStoreConnFields();
            this.refreshTokens();
        } catch (SaasException e) {
            throw new SaasPluginException(e.getMessage());
        }
        getLogger().debug("- validateTokens");
    }

    /**
     * Checks the connection with token renewal when a stored token has expired.
     * 
     * @throws SaasPluginException
     */
    private void refreshTokens() throws SaasPluginException, SaasException {
        getLogger().debug("+ refreshTokens");
        // Runs only when both expiry keys are present. Fields seeded from the UI always have them,
        // set to "0", so the first operation after seeding renews the tokens.
        if (this.initialConnectionFields.containsKey(ConnectionFieldKey.OAUTH_ACCESS_TOKEN_EXP_MILLIS.getKey()) && this.initialConnectionFields.containsKey(ConnectionFieldKey.OAUTH_REFRESH_TOKEN_EXP_MILLIS.getKey())) {
            try {
                getLogger().debug("Checking if tokens should be refreshed based on expiry time in milliseconds.");
                long now = System.currentTimeMillis();
                long accessExpiry = Long.parseLong(this.initialConnectionFields.get(ConnectionFieldKey.OAUTH_ACCESS_TOKEN_EXP_MILLIS.getKey()));
                long refreshExpiry = Long.parseLong(this.initialConnectionFields.get(ConnectionFieldKey.OAUTH_REFRESH_TOKEN_EXP_MILLIS.getKey()));

                if ((now >= accessExpiry) || (now >= refreshExpiry)) {
                    if (now >= accessExpiry) getLogger().debug("Access Token has expired.");
                    if (now >= refreshExpiry) getLogger().debug("Refresh Token has expired.");
                    getLogger().debug("Tokens expired. Adding " + RENEW_TOKENS + " key to Connection Fields.");
                    ConnectionFields connectionFields = this.makeConnectionFields();
                    connectionFields.put(RENEW_TOKENS, "1");
                    this.checkConnection(connectionFields);
                }
            } catch (NumberFormatException e) {
                // A non-numeric stored expiry stops the operation here rather than being treated
                // as 0, unlike determineIfTokensAreExpired.
                throw new SaasException("Unable to retrieve token expiry time: " + e);
            }
        }
        getLogger().debug("- refreshTokens");
    }

    /**
     * Loads the initial connection fields from the datastore, or from the UI values when none are stored.
     * 
     * @throws SaasException
     */
    private void retrieveOrStoreConnFields() throws SaasException {
        // Loads once per instance. After initialConnectionFields is set, later calls neither
        // reload nor reseed it. checkConnection replaces it only after a failed connection check.
        SaasConnectionFieldHandler connectionFieldHandler = this.connFieldHandlerFactory.make(this._parameters.getField(ConnectionFieldKey.DATASTORE.getKey()));
        if (this.initialConnectionFields == null) {
            getLogger().debug("Initial Connection Fields are empty.  Retrieve from DB or UI.");
            this.initialConnectionFields = connectionFieldHandler.load(this.getOAuthTokenLocationName(), this._parameters.getFieldValue(ConnectionFieldKey.CLIENT_ID.getKey()));
            if (!this.initialConnectionFields.isEmpty()) {
                getLogger().debug("Using configuration values from DB.");
            } else {
                // Nothing is stored yet, so the row is seeded from the UI credential fields,
                // tagged with SAAS_NAME, and stored at once.
                this.initialConnectionFields = new HashMap<String, String>();
                // Fields already present are not overwritten, so the first value for a key wins.
                getLogger().debug("Using configuration values from UI.  Setting token expiry times to 0.");
                for (Field field : this._parameters.getFields()) {
                    if (this.validConnectionField(field.getName(), true))
                        if (!this.initialConnectionFields.containsKey(field.getName())) this.initialConnectionFields.put(field.getName(), field.getValue());
                }
                this.initialConnectionFields.put(SAAS_NAME_COLUMN, SAAS);

                // An expiry of "0" guarantees now >= expiry, which forces renewal on the first use
                // of tokens entered in the UI.
                if (!this.initialConnectionFields.containsKey(ConnectionFieldKey.OAUTH_ACCESS_TOKEN_EXP_MILLIS.getKey())) this.initialConnectionFields.put(ConnectionFieldKey.OAUTH_ACCESS_TOKEN_EXP_MILLIS.getKey(), "0");
                if (!this.initialConnectionFields.containsKey(ConnectionFieldKey.OAUTH_REFRESH_TOKEN_EXP_MILLIS.getKey())) this.initialConnectionFields.put(ConnectionFieldKey.OAUTH_REFRESH_TOKEN_EXP_MILLIS.getKey(), "0");
                connectionFieldHandler.store(this.getOAuthTokenLocationName(), this.initialConnectionFields);
            }
        }
    }

    /**
     * @return True if the first login value differs between the old and the new user data.
     */
    private boolean checkIfLoginChanged(SaasUserData oldUserData, SaasUserData newUserData) {
        if ((oldUserData != null) && (newUserData != null)) {
            List<String> oldLogin = oldUserData.getAttributeValues(ResourceFieldKey.LOGIN.getLabel());
            List<String> newLogin = newUserData.getAttributeValues(ResourceFieldKey.LOGIN.getLabel());
            if ((oldLogin != null) && (newLogin != null) && (oldLogin.get(0) != null) && (newLogin.get(0) != null)) if (!oldLogin.get(0).equalsIgnoreCase(newLogin.get(0))) return true;
        }
        return false;
    }

    /**
     * Ensures that the connection with Box is valid
     * 
     * @param connectionFields
     *            The source of the connection credentials.
     * @throws SaasException
     */
    private synchronized void checkConnection(ConnectionFields connectionFields) throws SaasException {
        // Tries three credential sources in turn: the given fields, then fields reloaded from the
        // datastore, then the tokens typed in the UI. Each fallback resolves its own fields. The
        // original map is resolved in the finally block only when neither fallback succeeded, so a
        // successful fallback is not followed by a merge of the superseded fields. Synchronized so
        // that two checks cannot renew and store tokens at the same time.
        getLogger().debug("+ checkConnection");
        boolean credsUpdatedFromUI = false;
        boolean credsUpdatedFromDB = false;
        try {
            // Runs before the check so that expired tokens are renewed in this same call rather
            // than failing first.
            this.determineIfTokensAreExpired(connectionFields);

            if (connectionFields.containsKey(RENEW_TOKENS))
                getLogger().debug("Checking Connection WITH " + RENEW_TOKENS);
            else
                getLogger().debug("Checking Connection WITHOUT " + RENEW_TOKENS);
            this.worker.executeCheckConnection(connectionFields);
        } catch (ServiceException e) {
            getLogger().debug(String.format("checkConnection failed with in-mem creds. Exception: %s", e.getFormattedMessage()));
            getLogger().debug("In-mem creds are invalid. Refreshing from DB.");
            SaasConnectionFieldHandler connectionFieldHandler = this.connFieldHandlerFactory.make(this._parameters.getField(ConnectionFieldKey.DATASTORE.getKey()));
            // Replaces the whole in-memory set with what the datastore holds now. The retry below
            // is built from it through makeConnectionFields.
            this.initialConnectionFields = connectionFieldHandler.load(this.getOAuthTokenLocationName(), this._parameters.getFieldValue(ConnectionFieldKey.CLIENT_ID.getKey()));
            getLogger().debug("In-mem creds refreshed from DB.");
            try {
                getLogger().debug("Checking Connection with refreshed tokens from DB.");
                ConnectionFields updatedConnectionFields = this.makeConnectionFields();
                this.worker.executeCheckConnection(updatedConnectionFields);
                credsUpdatedFromDB = true;
                this.resolveConnectionFields(updatedConnectionFields);
                getLogger().debug("In-mem tokens successfully updated from Box using DB tokens.");
            } catch (ServiceException e1) {
                getLogger().debug(String.format("checkConnection failed with creds refreshed from DB. Exception: %s", e1.getFormattedMessage()));

                getLogger().debug("Checking Connection with credentials from UI");
                ConnectionFields paramFields = new ConnectionFields();
                for (Field field : this._parameters.getFields()) {
                    if (this.validConnectionField(field.getName(), true)) paramFields.put(field.getName(), field.getValue());
                }
                // Expiry 0 marks the UI tokens as already expired. resolveConnectionFields stores
                // them only if the check comes back with a later expiry.
                paramFields.put(ConnectionFieldKey.OAUTH_ACCESS_TOKEN_EXP_MILLIS.getKey(), "0");
                paramFields.put(ConnectionFieldKey.OAUTH_REFRESH_TOKEN_EXP_MILLIS.getKey(), "0");
                getLogger().debug("Updated Connection Fields from UI:");
                try {
                    this.worker.executeCheckConnection(paramFields);
                    getLogger().debug("Tokens from UI are valid. Resolve tokens from UI");
                    credsUpdatedFromUI = true;
                    this.resolveConnectionFields(paramFields);
                } catch (ServiceException e2) {
                    getLogger().warn(String.format("Tokens from UI are invalid.  Tokens in UI need to be updated: %s", e2.getMessage()));
                    // When all three sources fail, the thrown message is the one from the
                    // datastore attempt. The UI failure is only logged as a warning.
                    throw new SaasPluginException(e1.getFormattedMessage());
                }
            }
        } finally {
            // Resolve ConnectionFields
            if (!credsUpdatedFromUI && !credsUpdatedFromDB) {
                getLogger().debug(String.format("Resolving connectionFields Creds updated from UI: %1s Creds updated from DB: %2s", Boolean.toString(credsUpdatedFromUI), Boolean.toString(credsUpdatedFromDB)));
                resolveConnectionFields(connectionFields);
            }
        }
        getLogger().debug("- checkConnection");
    }

    /**
     * If a token renewal was not specified, then compare the expiration times of one or both of the tokens (access token
     * and/or refresh token) and see if they have expired. If expired, then add the RENEW_TOKENS key to the
     * ConnectionFields.
     * 
     * @param connectionFields
     */
    private void determineIfTokensAreExpired(ConnectionFields connectionFields) {
        // Skipped entirely when RENEW_TOKENS is already present. A missing or unparsable expiry is
        // taken as 0, which always counts as expired.
        getLogger().debug("+ detemineIfTokensAreExpired");
        if (!connectionFields.containsKey(RENEW_TOKENS)) {
            getLogger().debug("Connnection Fields do not contain the " + RENEW_TOKENS + " key on checkConnection call.  verifying token ages.");
            long now = System.currentTimeMillis();
            long accessExpiry = 0;
            if (connectionFields.containsKey(ConnectionFieldKey.OAUTH_ACCESS_TOKEN_EXP_MILLIS.getKey())) try {
                accessExpiry = Long.parseLong(connectionFields.get(ConnectionFieldKey.OAUTH_ACCESS_TOKEN_EXP_MILLIS.getKey()));
            } catch (NumberFormatException e) {
                accessExpiry = 0;
            }
            long refreshExpiry = 0;
            if (connectionFields.containsKey(ConnectionFieldKey.OAUTH_REFRESH_TOKEN_EXP_MILLIS.getKey())) try {
                refreshExpiry = Long.parseLong(connectionFields.get(ConnectionFieldKey.OAUTH_REFRESH_TOKEN_EXP_MILLIS.getKey()));
            } catch (NumberFormatException e) {
                refreshExpiry = 0;
            }
            // Renewal is requested if either token has passed. Example: now 1000, access expiry
            // 5000, refresh expiry 900 gives renewal because of the refresh token.
            if ((now >= accessExpiry) || (now >= refreshExpiry)) {
                if (now >= accessExpiry) getLogger().debug("Access Token has expired.");
                if (now >= refreshExpiry) getLogger().debug("Refresh Token has expired.");
                getLogger().debug("Tokens expired. Adding " + RENEW_TOKENS + " key to Connection Fields.");
                connectionFields.put(RENEW_TOKENS, "1");
            }
        }
        getLogger().debug("- detemineIfTokensAreExpired");
    }

    /**
     * Resolves any changes to the Connection Fields after a call to Box.
     * 
     * @param connectionFields
     * @throws SaasPluginException
     */
    private void resolveConnectionFields(ConnectionFields connectionFields) throws SaasPluginException {
        // Writes back only when a call has moved an expiry forward. Example: stored access expiry
        // "0" and returned "5000" means the fields are stored and merged into memory. Equal or
        // lower values leave everything untouched. A missing expiry counts as 0. A non-numeric one
        // throws NumberFormatException out of this method. Callers must have run validateTokens
        // first so that initialConnectionFields is loaded.
        getLogger().debug("+ resolveConnectionFields()");
        if (!this.initialConnectionFields.isEmpty()) {
            long newATExpiry = (connectionFields.containsKey(ConnectionFieldKey.OAUTH_ACCESS_TOKEN_EXP_MILLIS.getKey())) ? Long.parseLong(connectionFields.get(ConnectionFieldKey.OAUTH_ACCESS_TOKEN_EXP_MILLIS.getKey())) : 0;
            long oldATExpiry = (this.initialConnectionFields.containsKey(ConnectionFieldKey.OAUTH_ACCESS_TOKEN_EXP_MILLIS.getKey())) ? Long.parseLong(this.initialConnectionFields.get(ConnectionFieldKey.OAUTH_ACCESS_TOKEN_EXP_MILLIS.getKey())) : 0;
            long newRTExpiry = (connectionFields.containsKey(ConnectionFieldKey.OAUTH_REFRESH_TOKEN_EXP_MILLIS.getKey())) ? Long.parseLong(connectionFields.get(ConnectionFieldKey.OAUTH_REFRESH_TOKEN_EXP_MILLIS.getKey())) : 0;
            long oldRTExpiry = (this.initialConnectionFields.containsKey(ConnectionFieldKey.OAUTH_REFRESH_TOKEN_EXP_MILLIS.getKey())) ? Long.parseLong(this.initialConnectionFields.get(ConnectionFieldKey.OAUTH_REFRESH_TOKEN_EXP_MILLIS.getKey())) : 0;

            // Either token alone having a later expiry is enough to store the whole returned field
            // set.
            if ((newATExpiry > oldATExpiry) || (newRTExpiry > oldRTExpiry)) {
                try {
                    this.storeConnectionFields(this.initialConnectionFields, connectionFields);
                } catch (SaasException e) {
                    throw new SaasPluginException(e.getMessage());
                }
                this.initialConnectionFields.putAll(connectionFields);
                // The renewal and alias keys belong to that one call only.
                this.initialConnectionFields.remove(RENEW_TOKENS);
                this.initialConnectionFields.remove(ConnectionFieldKey.ADD_EMAIL_ALIAS.getKey());
            }
        }
    }

    /**
     * Creates a copy of the given SaasUserData with the given guid
     * 
     * @param saasGuid
     *            The new guid.
     * @param saasUserData
     *            The object to clone.
     * @return A clones of the given user data with the replaced guid.
     */
    private SaasUserData cloneSaasUserDataWithSaasUserGuid(String saasGuid, SaasUserData saasUserData) {
        SaasUserData clone = new SaasUserData(saasGuid);
        clone.setAccountEnabled(saasUserData.isAccountEnabled());
        clone.setAttributeMap(saasUserData.getAttributeMap());
        clone.setInternalGuid(saasUserData.getInternalGuid());
        return clone;
    }

    /**
     * Updates the named user with the given user data.
     * 
     * @param userData
     *            The target user data.
     * @param connectionFields
     *            The source of the connection credentials.
     * @return The users guid
     */
    private String executeUpdateUser(SaasUserData userData, ConnectionFields connectionFields)
            throws SaasPluginException {
        getLogger().debug("+ executeUpdateUser()");
        String saasGuid = null;
        // Same gate as creation: an absent flag allows the update, and a present flag other than
        // "true" skips it and returns null. Connection fields are resolved by the caller.
        if (connectionFields.containsKey(ConnectionFieldKey.UPDATE_NEW_USERS.getKey()) && !Boolean.TRUE.toString().equalsIgnoreCase(connectionFields.get(ConnectionFieldKey.UPDATE_NEW_USERS.getKey()))) {
            getLogger().warn("Unable to update user as the Update Users flag is set to false. User details: " + userData.getAttributeFirstValue(ResourceFieldKey.ID.getLabel()));
        } else {
            try {
                saasGuid = this.worker.executeUpdateUser(userData, connectionFields);
                getLogger().info("User was successfully updated in target");
            } catch (ServiceException e) {
                throw new SaasPluginException(e.getFormattedMessage());
            } catch (ResourceException e) {
                throw new SaasPluginException(e.getFormattedMessage());
            }
        }
        getLogger().debug("- executeUpdateUser()");
        return saasGuid;
    }

    /**
     * Disables the user in the target, unless disabling is turned off by the connection settings.
     * 
     * @param userData
     * @return The users guid
     * @throws SaasPluginException
     */
    private String disableUser(SaasUserData userData) throws SaasPluginException {
        getLogger().debug("+ disableUser()");
        ConnectionFields connectionFields = this.makeConnectionFields();
        String saasGuid = null;
        // Sets the disabled state on the passed object before the update, so the update carries it
        // even though the caller's data object is changed too.
        userData.setAccountEnabled(false);

        if (connectionFields.containsKey(ConnectionFieldKey.DISABLE_NEW_USERS.getKey()) && !Boolean.TRUE.toString().equalsIgnoreCase(connectionFields.get(ConnectionFieldKey.DISABLE_NEW_USERS.getKey()))) {
            getLogger().warn("Unable to disable user as the Disable Users flag is set to false. User details: " + userData.getAttributeFirstValue(ResourceFieldKey.LOGIN.getLabel()));
        } else {
            try {
                saasGuid = this.worker.executeUpdateUser(userData, connectionFields);
                getLogger().info("User was successfully disabled in target");
            } catch (ServiceException e) {
                throw new SaasPluginException(e.getFormattedMessage());
            } catch (ResourceException e) {
                throw new SaasPluginException(e.getFormattedMessage());
            } finally {
                resolveConnectionFields(connectionFields);
            }
        }
        getLogger().debug("- disableUser()");
        return saasGuid;
    }

    /**
     * Deletes the user in the target, unless disabling is turned off by the connection settings.
     * 
     * @param userData
     * @throws SaasPluginException
     */
    private void deleteUser(SaasUserData userData) throws SaasPluginException {
        getLogger().debug("+ deleteUser()");
        ConnectionFields connectionFields = this.makeConnectionFields();
        userData.setAccountEnabled(false);

        // Deletion is gated by the Disable Users flag, not by a flag of its own.
        if (connectionFields.containsKey(ConnectionFieldKey.DISABLE_NEW_USERS.getKey()) && !Boolean.TRUE.toString().equalsIgnoreCase(connectionFields.get(ConnectionFieldKey.DISABLE_NEW_USERS.getKey()))) {
            getLogger().warn("Unable to delete user as the Disable Users flag is set to false. User details: " + userData.getAttributeFirstValue(ResourceFieldKey.LOGIN.getLabel()));
        } else {
            try {
                this.worker.executeDeleteUser(userData, connectionFields);
                getLogger().info("User was successfully deleted in target");
            } catch (ServiceException e) {
                throw new SaasPluginException(e.getFormattedMessage());
            } catch (ResourceException e) {
                throw new SaasPluginException(e.getFormattedMessage());
            } finally {
                resolveConnectionFields(connectionFields);
            }
        }
        getLogger().debug("- deleteUser()");
    }

    /**
     * Creates a ConnectionFields from the Field Values
     * 
     * @return The ConnectionFields created
     */
    private ConnectionFields makeConnectionFields() {
        // Builds a new map on each call. The in-memory fields go in first, then the non-credential
        // UI fields are laid over them. Tokens and expiry values therefore come only from
        // initialConnectionFields, so the UI's original tokens never replace renewed ones. Keys a
        // caller adds, such as RENEW_TOKENS or ADD_EMAIL_ALIAS, stay in that caller's copy, and
        // resolveConnectionFields does not merge them.
        ConnectionFields connectionFields = new ConnectionFields();

        if (this.initialConnectionFields != null) {
            connectionFields.putAll(this.initialConnectionFields);
        }

        for (Field field : this._parameters.getFields()) {
            if (this.validConnectionField(field.getName(), false)) connectionFields.put(field.getName(), field.getValue());
        }

        return connectionFields;
    }

    /**
     * Resolves the differences between the membership of the source SaasGroup and the target membership of the target
     * users of the ResourceUniqueId.
     * 
     * @param connectionFields
     * @param requestGroup
     * @param groupId
     * @throws ServiceException
     */
    private List<Exception> resolveMembers(ConnectionFields connectionFields, SaasGroupData requestGroup,
            ResourceUniqueId groupId) throws ServiceException {
        getLogger().debug("+ resolveMembers()");

        // Reconciles by set difference. Example: source [a, b] and target [b, c] mean a is added
        // and c is removed. Members already in both are not touched.
        ArrayList<String> sourceIds = this.getMembers(requestGroup.getMembersIterator());
        ArrayList<String> targetIds = new ArrayList<String>();
        HashMap<String, Membership> membershipsHash = new HashMap<String, Membership>();

        ArrayList<Exception> returnExceptions = new ArrayList<Exception>();

        PageFields pageFields = new PageFields();
        boolean nextPage = true;
        try {
            // Keeps paging while the response returns page fields, passing them back to fetch the
            // next page.
            while (nextPage) {
                GetMembersOfGroupRequest request = new GetMembersOfGroupRequest(connectionFields, new Group(groupId),
                        pageFields);
                GetMembersOfGroupResponse response = (GetMembersOfGroupResponse) this.cplWorker.doWork(request);
                if (!response.getServiceExceptions().isEmpty()) {
                    for (ServiceException ex : response.getServiceExceptions()) {
                        getLogger().error(ex.getFormattedMessage());
                        returnExceptions.add(ex);
                    }
                    return returnExceptions;
                }
                for (Membership membership : response.getMemberships()) {
                    User user = new User(membership.getMemberId());
                    String userId = user.getResourceUniqueId().getId();
                    targetIds.add(userId);
                    // The Membership is kept per user id because removal needs the Membership
                    // object itself, not just the ids.
                    membershipsHash.put(userId, membership);
                    getLogger().debug(String.format("Box source group contains user with id [%s]", userId));
                }
                if (!response.getPageFields().isEmpty())
                    pageFields = response.getPageFields();
                else
                    nextPage = false;
            }

            // Works on clones so that sourceIds and targetIds stay whole for the second
            // difference.
            @SuppressWarnings("unchecked")
            ArrayList<String> array = (ArrayList<String>) sourceIds.clone();
            array.removeAll(targetIds);

            ArrayList<Exception> createExceptions = this.createResolvedMemberships(array, groupId, connectionFields);

            array = (ArrayList<String>) targetIds.clone();
            array.removeAll(sourceIds);

            ArrayList<Exception> removeExceptions = this.removeResolvedMemberships(array, membershipsHash,
                    connectionFields);

            if (!createExceptions.isEmpty()) returnExceptions.addAll(createExceptions);

            if (!removeExceptions.isEmpty()) returnExceptions.addAll(removeExceptions);
        } catch (Exception e) {
            getLogger().error(e);
            returnExceptions.add(e);
        }

        getLogger().debug("- resolveMembers()");
        return returnExceptions;
    }

    /**
     * Adds the given users to the group.
     * 
     * @param sourceIds
     * @param groupId
     * @param connectionFields
     * @return The exceptions raised while adding the memberships
     * @throws SaasException
     */
    private ArrayList<Exception> createResolvedMemberships(ArrayList<String> sourceIds, ResourceUniqueId groupId,
            ConnectionFields connectionFields)
            throws SaasException {
        getLogger().debug("+ createResolvedMemberships()");
        ArrayList<Exception> exceptions = new ArrayList<Exception>();

        // Each user gets its own create request. Service errors and per-attempt resource errors
        // are collected, and processing moves on to the next user.
        for (String id : sourceIds) {
            ResourceAttributes membershipAttributes = new ResourceAttributes();

            Values values = new Values();
            values.add(groupId.getId());
            membershipAttributes.add(ResourceFieldKey.GROUP_ID.getLabel(), values);
            values = new Values();
            values.add(id);
            membershipAttributes.add(ResourceFieldKey.USER_ID.getLabel(), values);

            CreateMembershipsRequest request = new CreateMembershipsRequest(connectionFields, new Membership(
                    membershipAttributes, groupId, new ResourceUniqueId(id), ResourceType.USER));
            CreateMembershipsResponse response = (CreateMembershipsResponse) this.cplWorker.doWork(request);
            if (response.hasServiceExceptions()) {
                for (ServiceException ex : response.getServiceExceptions()) {
                    getLogger().error(ex.getFormattedMessage());
                    exceptions.add(ex);
                }
                continue;
            }
            for (MembershipAttempt attempt : response.getMembershipAttempts()) {
                if (attempt.hasResourceExceptions()) {
                    for (ResourceException e : attempt.getResourceExceptions()) {
                        getLogger().error(e.getFormattedMessage());
                        exceptions.add(e);
                    }
                    continue;
                }
                getLogger().info(String.format("User with id [%s] successfully added to group.", id));
            }
        }

        getLogger().debug("- createResolvedMemberships()");
        return exceptions;
    }

    /**
     * Removes the given users from the group.
     * 
     * @param targetIds
     * @param membershipsMap
     * @param connectionFields
     * @return The exceptions raised while removing the memberships
     * @throws SaasPluginException
     */
    private ArrayList<Exception> removeResolvedMemberships(ArrayList<String> targetIds,
            HashMap<String, Membership> membershipsMap,
            ConnectionFields connectionFields) throws SaasPluginException {
        getLogger().debug("+ removeResolvedMemberships()");
        ArrayList<Exception> exceptions = new ArrayList<Exception>();

        if (targetIds != null) {
            for (String id : targetIds) {
                // A target id with no recorded Membership cannot be removed, so it is logged as an
                // error without adding anything to the returned list.
                Membership membership = membershipsMap.get(id);
                if (membership != null) {
                    DeleteMembershipsRequest request = new DeleteMembershipsRequest(connectionFields, membership);
                    DeleteMembershipsResponse response = (DeleteMembershipsResponse) this.cplWorker.doWork(request);
                    if (response.hasServiceExceptions()) {
                        for (ServiceException ex : response.getServiceExceptions()) {
                            getLogger().error(ex.getFormattedMessage());
                            exceptions.add(ex);
                        }
                        continue;
                    }
                    for (MembershipAttempt attempt : response.getMembershipAttempts()) {
                        if (attempt.hasResourceExceptions()) {
                            for (ResourceException e : attempt.getResourceExceptions()) {
                                getLogger().error(e.getFormattedMessage());
                                exceptions.add(e);
                            }
                            continue;
                        }
                        getLogger().info(String.format("User with id [%s] successfully removed from group.", id));
                    }
                    continue;
                }
                getLogger().error(String.format("Unable to remove user with id [%s] from group", id));
            }
        }
        getLogger().debug("- removeResolvedMemberships()");
        return exceptions;
    }

    /**
     * Convert an iterator of SaasUserData objects into a list of strings representing the Members of the group
     * 
     * @param membersIterator
     *            The iterator.
     * @return A List of Strings identifying the members of the iterator.
     */
    private ArrayList<String> getMembers(Iterator<SaasUserData> membersIterator) {
        ArrayList<String> sourceIds = new ArrayList<String>();

        if (membersIterator == null) {
            return sourceIds;
        }
        try {
            while (membersIterator.hasNext()) {
                SaasUserData data = membersIterator.next();
                // Members without a guid are left out of the source list. If such a user is in the
                // target group, that user will be removed from it.
                if (data.getSaasUserGuid() != null) sourceIds.add(data.getSaasUserGuid());
            }
        } catch (StringIndexOutOfBoundsException e)
        {// keep the members collected so far
        }
        return sourceIds;
    }

    private String getOAuthTokenLocationName() {
        Field datastoreField = this._parameters.getField(ConnectionFieldKey.DATASTORE.getKey());
        String datastore = datastoreField.getValue();
        // For "Flatfile", the location is a file under the jboss.server.data.dir system property.
        // For any other datastore, the field value itself is the location name.
        if (datastore.equals(FLATFILE)) return System.getProperty("jboss.server.data.dir") + "/adapter-config/boxoauthtoken.conf";
        return datastore;
    }

    /**
     * Only the credential and expiry keys are written, as chosen by validConnectionField with
     * true. An empty newFields writes nothing.
     */
    private void storeConnectionFields(Map<String, String> existingFields, Map<String, String> newFields)
            throws SaasException {
        SaasConnectionFieldHandler connectionFieldHandler = this.connFieldHandlerFactory.make(this._parameters.getField(ConnectionFieldKey.DATASTORE.getKey()));
        if (!Objects.equals(existingFields.get(ConnectionFieldKey.OAUTH_ACCESS_TOKEN.getKey()), newFields.get(ConnectionFieldKey.OAUTH_ACCESS_TOKEN.getKey())) || !Objects.equals(existingFields.get(ConnectionFieldKey.OAUTH_REFRESH_TOKEN.getKey()), newFields.get(ConnectionFieldKey.OAUTH_REFRESH_TOKEN.getKey()))) if (!newFields.isEmpty()) {
            getLogger().debug("Box OAuth Tokens have been renewed.");
            Map<String, String> saveFields = new HashMap<String, String>();
            for (Map.Entry<String, String> field : newFields.entrySet()) {
                // Only the first value seen for a key is saved.
                if (this.validConnectionField(field.getKey(), true)) if (!saveFields.containsKey(field.getKey())) saveFields.put(field.getKey(), field.getValue());
            }
            connectionFieldHandler.store(this.getOAuthTokenLocationName(), saveFields);
        }
    }

    /**
     * Looks up the guid of the given group in the target.
     * 
     * @param connectionFields
     * @param saasGroup
     * @return The Groups guid
     * @throws ServiceException
     * @throws ResourceException
     * @throws SaasPluginException
     */
    private String getGroupGuid(ConnectionFields connectionFields, SaasGroupData saasGroup)
            throws ServiceException, ResourceException, SaasPluginException {
        // The group is looked up with the data as given, and the guid of the returned group is
        // used.
        getLogger()
                .debug(String.format("Group [%s] does not have a guid. Getting Group Guid from target.",
                        saasGroup.getName()));
        saasGroup = this.worker.executeGetGroup(saasGroup, connectionFields);
        getLogger().debug(
                String.format("Group [%s] with Guid of [%s] was found in target.", saasGroup.getName(),
                        saasGroup.getGuid()));
        return saasGroup.getGuid();
    }

    /**
     * Splits fields into two sets. The credential and token keys are access token, refresh token,
     * client id, client secret, the two expiry values and datastore. With storeTokenInfo true,
     * only those seven pass. With false, every other field passes and those seven are rejected.
     */
    private boolean validConnectionField(String field, boolean storeTokenInfo) {
        if (field.equals(ConnectionFieldKey.OAUTH_ACCESS_TOKEN.getKey()) || field.equals(ConnectionFieldKey.OAUTH_REFRESH_TOKEN.getKey()) || field.equals(ConnectionFieldKey.CLIENT_ID.getKey()) || field.equals(ConnectionFieldKey.CLIENT_SECRET.getKey()) || field.equals(ConnectionFieldKey.OAUTH_ACCESS_TOKEN_EXP_MILLIS.getKey()) || field.equals(ConnectionFieldKey.OAUTH_REFRESH_TOKEN_EXP_MILLIS.getKey()) || field.equals(ConnectionFieldKey.DATASTORE.getKey()))
            return storeTokenInfo;
        return !storeTokenInfo;
    }
}
