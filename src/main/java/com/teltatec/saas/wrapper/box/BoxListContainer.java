package com.teltatec.saas.wrapper.box;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a Box list: {"total_count", "offset", "limit", "entries"}. The numbers are kept as
 * Box wrote them.
 */
public abstract class BoxListContainer<T> {

    @SerializedName("total_count")
    private String count;

    @SerializedName("offset")
    private String offset;

    @SerializedName("limit")
    private String limit;

    @SerializedName("entries")
    protected T[] entries;

    public String getCount() {
        return count;
    }

    public String getOffset() {
        return offset;
    }

    public String getLimit() {
        return limit;
    }
}
