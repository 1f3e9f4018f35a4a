/*
 * Builds the connection profile list with a single OAuth profile, whose name, description and URLs
 * come from SaasConnectionProfile.OAUTH. build delegates to buildOAuth2Profile. That method makes
 * every field through createConnectionAttribute, which copies key, description, label, required
 * and sensitive flags from a ConnectionFieldKey. Some fields are then marked boolean, and some get
 * a choice list from the static arrays. Each build call creates new profile and attribute objects,
 * but the option arrays are the same instances on every call and are also handed out by the public
 * getters.
 */
package com.teltatec.integrations.provisioner.metadata.attribute.box;

import com.teltatec.integrations.provisioner.box.ConnectionFieldKey;
import com.teltatec.integrations.provisioner.metadata.box.SaasConnectionProfile;
import com.teltatec.io.cpl.box.metadata.ConnectionAttribute;
import com.teltatec.io.cpl.box.metadata.ConnectionAttributes;
import com.teltatec.io.cpl.box.metadata.ConnectionProfile;
import com.teltatec.io.cpl.box.metadata.ConnectionProfiles;

public class BoxConnectionProfileBuilder implements ConnectionProfilesBuilder {

    /**
     * Choice list for the FORCE_DELETE field: the first entry keeps users who have managed
     * content, the second deletes them along with that content.
     */
    public static String[] FORCE_DELETE_OPTIONS =
            {"False - Users with managed content will not be deleted",
                    "True - CAUTION: Users and their managed content will be deleted"};

    /**
     * Choice list for the SUSPEND_USERS field; being private, it is reached from outside only
     * through getSuspendUsersOptions.
     */
    private static String[] SUSPEND_USERS_OPTIONS =
            {"Suspend", "Delete"};

    /**
     * Choice list for PERSONAL_FOLDER_PERMISSION_LEVELS; it has no getter, so only this class
     * reads it.
     */
    private static final String[] PERSONAL_FOLDER_PERMISSION_LEVELS_VALUES =
            {"Admin as Owner - User as Co-Owner", "Admin as Owner - User as Editor", "User as Owner"};

    /**
     * Get the {@link #FORCE_DELETE_OPTIONS} value.
     *
     * @return {@link #FORCE_DELETE_OPTIONS}
     */
    public static String[] getForceDeleteOptions() {
        // Returns the same array instance that buildOAuth2Profile attaches to the profile, not a
        // copy.
        return FORCE_DELETE_OPTIONS;
    } // end getForceDeleteOptions()

    /**
     * Get the {@link #SUSPEND_USERS_OPTIONS} value.
     *
     * @return {@link #SUSPEND_USERS_OPTIONS}
     */
    public static String[] getSuspendUsersOptions() {
        // Returns the same array instance passed to setPossibleValues for SUSPEND_USERS.
        return SUSPEND_USERS_OPTIONS;
    } // end getSuspendUsersOptions()

    @Override
    public ConnectionProfiles build() {
        final ConnectionProfile oauth2Profile = this.buildOAuth2Profile();

        // Only the OAuth profile is added, so callers always get a list of size one.
        final ConnectionProfiles profiles = new ConnectionProfiles();
        profiles.add(oauth2Profile);

        return profiles;
    }

    private ConnectionProfile buildOAuth2Profile() {
        final ConnectionProfile oauth2Profile = new ConnectionProfile();
        // The name and documentation values are copied from the enum constant, so editing
        // SaasConnectionProfile.OAUTH changes what this profile shows.
        oauth2Profile.setName(SaasConnectionProfile.OAUTH.getName());

        oauth2Profile.setDescription(SaasConnectionProfile.OAUTH.getDesc());
        oauth2Profile.setDocumentationUrl(SaasConnectionProfile.OAUTH.getDocUrl());
        oauth2Profile.setSpecUrl(SaasConnectionProfile.OAUTH.getSpecUrl());

        final ConnectionAttributes oauth2Attributes = new ConnectionAttributes();
        // These fields get only what createConnectionAttribute copies from the key, with no type or
        // value list, so they appear as plain inputs.
        oauth2Attributes.add(this.createConnectionAttribute(ConnectionFieldKey.OAUTH_ACCESS_TOKEN));
        oauth2Attributes.add(this.createConnectionAttribute(ConnectionFieldKey.OAUTH_REFRESH_TOKEN));
        oauth2Attributes.add(this.createConnectionAttribute(ConnectionFieldKey.CLIENT_ID));
        oauth2Attributes.add(this.createConnectionAttribute(ConnectionFieldKey.CLIENT_SECRET));
        oauth2Attributes.add(this.createConnectionAttribute(ConnectionFieldKey.PROVENANCE));
        oauth2Attributes.add(this.createConnectionAttribute(ConnectionFieldKey.DELETED_CONTENT_ACCOUNT));
        oauth2Attributes.add(this.createConnectionAttribute(ConnectionFieldKey.PARENT_FOLDER_ID));

        //add checkbox attributes
        ConnectionAttribute attribute = this.createConnectionAttribute(ConnectionFieldKey.CREATE_NEW_USERS);
        // setTypeBoolean makes this field a true/false checkbox; all other settings still come
        // from createConnectionAttribute.
        attribute.setTypeBoolean(Boolean.TRUE);
        oauth2Attributes.add(attribute);

        // The local variable is reused, but each object is added before the variable is
        // reassigned, so every field stays a distinct attribute.
        attribute = this.createConnectionAttribute(ConnectionFieldKey.UPDATE_NEW_USERS);
        attribute.setTypeBoolean(Boolean.TRUE);
        oauth2Attributes.add(attribute);

        attribute = this.createConnectionAttribute(ConnectionFieldKey.SUSPEND_USERS);
        // Giving a value list instead of a boolean type makes this a pick among the array entries.
        attribute.setPossibleValues(SUSPEND_USERS_OPTIONS);
        oauth2Attributes.add(attribute);

        attribute = this.createConnectionAttribute(ConnectionFieldKey.FORCE_DELETE);
        attribute.setPossibleValues(FORCE_DELETE_OPTIONS);
        oauth2Attributes.add(attribute);

        attribute = this.createConnectionAttribute(ConnectionFieldKey.CREATE_PERSONAL_FOLDERS);
        attribute.setTypeBoolean(Boolean.TRUE);
        oauth2Attributes.add(attribute);

        attribute = this.createConnectionAttribute(ConnectionFieldKey.PERSONAL_FOLDER_PERMISSION_LEVELS);
        attribute.setPossibleValues(PERSONAL_FOLDER_PERMISSION_LEVELS_VALUES);
        oauth2Attributes.add(attribute);

        // The attribute set is attached only after all fields are added, in the order they were
        // added above.
        oauth2Profile.setConnectionAttributes(oauth2Attributes);
        return oauth2Profile;
    }

    /**
     * Builds one field from its enum key. It sets only the copied properties, and callers add a
     * type or a value list afterwards where needed.
     */
    private ConnectionAttribute createConnectionAttribute(ConnectionFieldKey connectionField) {
        final ConnectionAttribute attribute = new ConnectionAttribute();

        attribute.setKey(connectionField.getKey());
        attribute.setDescription(connectionField.getDesc());
        attribute.setDisplayLabel(connectionField.getDisplay());
        attribute.setRequired(connectionField.isRequired());
        attribute.setSensitive(connectionField.isSensitive());

        return attribute;
    }
}
