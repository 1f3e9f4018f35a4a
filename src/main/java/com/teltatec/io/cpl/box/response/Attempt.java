package com.teltatec.io.cpl.box.response;

import com.teltatec.io.cpl.box.exception.ResourceException;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome for one resource: its result, or the resource exceptions that stopped it.
 */
public abstract class Attempt {

    private final List<ResourceException> resourceExceptions = new ArrayList<ResourceException>();

    public void addResourceException(ResourceException resourceException) {
        resourceExceptions.add(resourceException);
    }

    public List<ResourceException> getResourceExceptions() {
        return resourceExceptions;
    }

    public boolean hasResourceExceptions() {
        return !resourceExceptions.isEmpty();
    }
}
