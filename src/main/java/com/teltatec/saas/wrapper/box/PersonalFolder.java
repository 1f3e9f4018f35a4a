package com.teltatec.saas.wrapper.box;

import com.google.gson.annotations.SerializedName;

/**
 * A folder made for one user under the configured parent folder: {"name", "parent":{"id"}}.
 */
public class PersonalFolder {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("parent")
    private Reference parent;

    public PersonalFolder(String name, String parentId) {
        this.name = name;
        this.parent = new Reference(null, parentId);
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "PersonalFolder [name=" + name + ", parent=" + parent + "]";
    }
}
