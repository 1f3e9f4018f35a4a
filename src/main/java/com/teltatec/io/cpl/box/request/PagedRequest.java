package com.teltatec.io.cpl.box.request;

/**
 * A list operation. The worker advances the page fields to the next page, or clears them after
 * the last one.
 */
public abstract class PagedRequest extends Request {

    private final PageFields pageFields;

    protected PagedRequest(ConnectionFields connectionFields, PageFields pageFields) {
        super(connectionFields);
        this.pageFields = pageFields;
    }

    public PageFields getPageFields() {
        return pageFields;
    }
}
