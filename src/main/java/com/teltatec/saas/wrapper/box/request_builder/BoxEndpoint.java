/*
 * Lists Box REST paths as format templates whose %s placeholders callers fill in before use; each
 * path is exposed through RestEndpoint.getEndpoint.
 */
package com.teltatec.saas.wrapper.box.request_builder;

public enum BoxEndpoint implements RestEndpoint {
    CREATE_USER("/2.0/users"),
    /**
     * The placeholders take limit then offset, so arguments must follow that order, as in the
     * group listing below.
     */
    GET_ALL_USERS("/2.0/users?limit=%s&offset=%s"),
    GET_USER("/2.0/users/%s?fields=id,status,name,login,language,space_amount,job_title,phone,address,role,can_see_managed_users,timezone,is_sync_enabled,is_exempt_from_device_limits,is_exempt_from_login_verification,max_upload_size,is_external_collab_restricted"),
    UPDATE_USER("/2.0/users/%s"),
    UPDATE_EMAIL("/2.0/users/%s/email_aliases"),
    /**
     * Unlike the alias listing path, this one ends in a slash, so the alias id goes after the
     * formatted path.
     */
    DELETE_EMAIL_ALIAS("/2.0/users/%s/email_aliases/"),
    GET_ALL_EMAIL_ALIASES("/2.0/users/%s/email_aliases"),
    DELETE_USER("/2.0/users/%s"),
    FORCE_DELETE_USER("/2.0/users/%s?force=true"),
    MOVE_FILES("/2.0/users/%s/folders/0/"),
    /**
     * The placeholder takes a whole query fragment, which the following ampersand joins to the
     * fields list; that list repeats GET_USER's, so change both together.
     */
    GET_USER_BY_FILTER("/2.0/users?%s&fields=id,status,name,login,language,space_amount,job_title,phone,address,role,can_see_managed_users,timezone,is_sync_enabled,is_exempt_from_device_limits,is_exempt_from_login_verification,max_upload_size,is_external_collab_restricted"),
    GET_ALL_GROUPS("/2.0/groups?limit=%s&offset=%s"),
    CREATE_GROUP("/2.0/groups"),
    GET_GROUP("/2.0/groups/%s?fields=name,provenance"),
    UPDATE_GROUP("/2.0/groups/%s"),
    DELETE_GROUP("/2.0/groups/%s"),
    CREATE_MEMBERSHIP("/2.0/group_memberships"),
    GET_MEMBERSHIP("/2.0/group_memberships/%s"),
    /**
     * Takes three values in order: group id, limit, offset.
     */
    GET_ALL_MEMBERS_OF_GROUP("/2.0/groups/%s/memberships?limit=%s&offset=%s"),
    DELETE_MEMBERSHIP("/2.0/group_memberships/%s"),
    CREATE_COLLABORATION("/2.0/collaborations"),
    UPDATE_COLLABORATION("/2.0/collaborations/%s"),
    DELETE_COLLABORATION("/2.0/collaborations/%s"),
    CREATE_PERSONAL_FOLDER("/2.0/folders"),
    GET_PERSONAL_FOLDER("/2.0/folders/%s"),
    GET_PERSONAL_FOLDER_COLLABORATIONS("/2.0/folders/%s/collaborations"),
    /**
     * Sits outside the /2.0 prefix and has no placeholder.
     */
    OAUTH_REFRESH("/oauth2/token/");


    private final String endpoint;

    BoxEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public String getEndpoint() {
        return endpoint;
    }
}
