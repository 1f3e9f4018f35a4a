/*
 * The constructor builds a collaboration to send: the folder is typed "folder" and the user is
 * typed "user". The id is left null until Gson fills it from Box's answer, which is why toString
 * shows only item, accessible_by and role.
 */
package com.teltatec.saas.wrapper.box;

import com.google.gson.annotations.SerializedName;

/**
 * A user's role on a folder: {"item":{"type":"folder","id"}, "accessible_by":{"type":"user","id"},
 * "role"}.
 */
public class Collaboration {

    @SerializedName("id")
    private String id;

    @SerializedName("item")
    private Reference item;

    @SerializedName("accessible_by")
    private Reference accessibleBy;

    @SerializedName("role")
    private String role;

    public Collaboration(String userId, String folderId, String role) {
        this.item = new Reference("folder", folderId);
        this.accessibleBy = new Reference("user", userId);
        this.role = role;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Collaboration [item=" + item + ", accessible_by=" + accessibleBy + ", role=" + role + "]";
    }
}
