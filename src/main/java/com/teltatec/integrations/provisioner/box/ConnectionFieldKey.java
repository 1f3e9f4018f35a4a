/*
 * Lists the connection settings the Box provisioner recognizes, each with a storage key, a
 * description, a display label and two flags. In every constant the key equals the constant's own
 * name and the description equals the display label. Only CLIENT_ID, CLIENT_SECRET,
 * OAUTH_ACCESS_TOKEN and OAUTH_REFRESH_TOKEN are marked required, and all of those except
 * CLIENT_ID are marked sensitive. Every other setting is optional and not sensitive.
 */
package com.teltatec.integrations.provisioner.box;

public enum ConnectionFieldKey {
	CLIENT_ID("CLIENT_ID", "Client Id", "Client Id",true, false),
	CLIENT_SECRET("CLIENT_SECRET", "Client Secret", "Client Secret", true, true),
	OAUTH_ACCESS_TOKEN("OAUTH_ACCESS_TOKEN", "OAuth Access Token", "OAuth Access Token", true, true),
	/**
	 * The expiry settings hold milliseconds, per their labels, and are neither required nor
	 * sensitive, unlike the tokens they accompany.
	 */
	OAUTH_ACCESS_TOKEN_EXP_MILLIS("OAUTH_ACCESS_TOKEN_EXP_MILLIS", "OAuth Access Token Expiry in Milliseconds","OAuth Access Token Expiry in Milliseconds", false, false),
	OAUTH_REFRESH_TOKEN("OAUTH_REFRESH_TOKEN", "OAuth Refresh Token", "OAuth Refresh Token", true, true),
	OAUTH_REFRESH_TOKEN_EXP_MILLIS("OAUTH_REFRESH_TOKEN_EXP_MILLIS", "OAuth Refresh Token Expiry in Milliseconds", "OAuth Refresh Token Expiry in Milliseconds", false, false),
	PROVENANCE("PROVENANCE", "Group Provenance", "Group Provenance", false, false),
	CREATE_NEW_USERS("CREATE_NEW_USERS", "User Create", "User Create", false, false),
	UPDATE_NEW_USERS("UPDATE_NEW_USERS", "User Update", "User Update", false, false),
	DISABLE_NEW_USERS("DISABLE_NEW_USERS", "User Disable/Delete", "User Disable/Delete", false, false),
	SUSPEND_USERS("SUSPEND_USERS", "Remove User Action", "Remove User Action", false, false),
	FORCE_DELETE("FORCE_DELETE", "Force Delete Managed Content", "Force Delete Managed Content", false, false),
	DELETED_CONTENT_ACCOUNT("DELETED_CONTENT_ACCOUNT", "Box Account Email for Transfering Deleted User's Content", "Box Account Email for Transfering Deleted User's Content", false, false),
	ADD_EMAIL_ALIAS("ADD_EMAIL_ALIAS", "Flag to determine if email alias should be updated.", "Flag to determine if email alias should be updated.", false, false),
	CHECK_EMAIL_FOR_UPDATE("CHECK_EMAIL_FOR_UPDATE", "Forces a get on update to check email attribute. PingOne only", "Forces a get on update to check email attribute. PingOne only", false, false),
	CREATE_PERSONAL_FOLDERS("CREATE_PERSONAL_FOLDERS", "Create Personal Folders", "Create Personal Folders", false, false),
	PARENT_FOLDER_ID("PARENT_FOLDER_ID", "Parent Folder Id", "Parent Folder Id", false, false),
	PERSONAL_FOLDER_PERMISSION_LEVELS("PERSONAL_FOLDER_PERMISSION_LEVELS", "Personal Folder Permission Levels", "Personal Folder Permission Levels", false, false),
	DATASTORE("DATASTORE", "Token Management Datastore", "Token Management Datastore", false, false),
	PROVISION_DISABLED_USERS("PROVISION_DISABLED_USERS", "Provision Disabled Users", "Provision Disabled Users", false, false),
	GROUP_NAME_SOURCE("GROUP_NAME_SOURCE", "Group Name Source", "Group Name Source", false, false);

	// ATTRIBUTES
	private String key;
	/**
	 * The fields are not final, but the enum has no setters, so the values do not change after
	 * construction.
	 */
	private String desc;
	private String display;
	private boolean required;
	private boolean sensitive;

	/**
	 * Argument order is key, description, display, required, sensitive; swapping the two booleans
	 * would mark a secret as not sensitive or make an optional field required.
	 */
	ConnectionFieldKey(String key, String desc, String display, boolean required, boolean sensitive) {
		this.key = key;
		this.desc = desc;
        this.display = display;
        this.required = required;
        this.sensitive = sensitive;
	}

	// GETTERS
	public String getKey() {
		return key;
	}

	public String getDesc() {
		return desc;
	}

	public String getDisplay() {
		return display;
	}

	public boolean isRequired() {
	    return required;
    }

    /**
     * Sensitive and required are independent flags, though every sensitive setting listed here is
     * also required.
     */
    public boolean isSensitive() { return sensitive; }
}
