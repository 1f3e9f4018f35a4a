package com.teltatec.io.cpl.box.exception;

import com.teltatec.io.cpl.box.resource.Resource;

/**
 * The target refused to change the resource; it carries how long to wait and how often to try
 * again when the refusal is temporary.
 */
public class ResourceNotModifiedException extends ResourceException {

    private static final long serialVersionUID = 1L;

    private Long suggestedMillisBeforeRetry;
    private int remainingAttempts;

    public ResourceNotModifiedException(Resource resource, String message) {
        super(resource, message);
    }

    public ResourceNotModifiedException(Resource resource, String message, String identifier) {
        super(resource, message, identifier);
    }

    public Long getSuggestedMillisBeforeRetry() {
        return suggestedMillisBeforeRetry;
    }

    public void setSuggestedMillisBeforeRetry(Long suggestedMillisBeforeRetry) {
        this.suggestedMillisBeforeRetry = suggestedMillisBeforeRetry;
    }

    public int getRemainingAttempts() {
        return remainingAttempts;
    }

    public void setRemainingAttempts(int remainingAttempts) {
        this.remainingAttempts = remainingAttempts;
    }
}
