package com.teltatec.saas.wrapper.box;

import com.google.gson.annotations.SerializedName;

/**
 * Another address a Box user can sign in with.
 */
public class EmailAlias {

    @SerializedName("id")
    private String id;

    @SerializedName("email")
    private String email;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
