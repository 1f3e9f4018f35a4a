/*
 * Maps each Box resource attribute name to a human-readable label, covering user attributes first
 * and then group-related fields. Both labels are final and set once by the constructor.
 */
package com.teltatec.integrations.provisioner.box;

public enum ResourceFieldKey {
    // Attribute label, display label pairs
    ID("id", "Id"),
    LOGIN("login", "Login"),
    STATUS("status", "Status"),
    INACTIVE_STATUS_DEFAULT("inactive_status_default", "Inactive Status Default"),
    NAME("name", "Name"),
    LANGUAGE("language", "Language"),
    SPACE_AMOUNT("space_amount", "Space Amount"),
    JOB_TITLE("job_title", "Job Title"),
    PHONE("phone", "Phone"),
    ADDRESS("address", "Address"),
    ROLE("role", "Role"),
    CAN_SEE_MANAGED_USERS("can_see_managed_users", "Can See Managed Users"),
    TIMEZONE("timezone", "Timezone"),
    IS_SYNC_ENABLED("is_sync_enabled", "Is Sync Enabled"),
    IS_EXEMPT_FROM_DEVICE_LIMITS("is_exempt_from_device_limits", "Is Exempt From Device Limits"),
    IS_EXEMPT_FROM_LOGIN_VERIFICATION("is_exempt_from_login_verification", "Is Exempt From Login Verification"),
    IS_EXTERNAL_COLLAB_RESTRICTED("is_external_collab_restricted", "Is External Collab Restricted"),
    PERSONAL_FOLDER_NAME("personal_folder_name", "Personal Folder Name"),
    /**
     * These last four carry the group name, the provenance and the group and user ids, separate
     * from the user profile attributes above.
     */
    GROUP_NAME("group_name", "Group Name"),
    GROUP_PROVENANCE("provenace", "Provenance"),
    GROUP_ID("group_id", "Group Id"),
    USER_ID("user_id", "User Id");
    
    private final String label;
    private final String displayLabel;
    
    ResourceFieldKey(String label, String displayLabel) {
        this.label = label;
        this.displayLabel = displayLabel;
    }

    /**
     * Returns the attribute name in snake case, while getDisplayLabel returns the title-cased form
     * used for display.
     */
    public String getLabel() {
        return label;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }
    
}
