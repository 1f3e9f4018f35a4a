package com.teltatec.saas.wrapper.box;

import com.google.gson.annotations.SerializedName;

/**
 * Points at another Box item by its type and id, as in {"type":"folder","id":"12"}. A null type
 * is left out.
 */
class Reference {

    @SerializedName("type")
    private String type;

    @SerializedName("id")
    private String id;

    Reference(String type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public String toString() {
        return type == null ? id : type + " " + id;
    }
}
