package com.teltatec.io.cpl.box.exception;

import com.teltatec.io.cpl.box.resource.Resource;

/**
 * One resource could not be handled. The identifier, such as a login or a group name, tells the
 * reader which one.
 */
public class ResourceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String identifier;

    public ResourceException(Resource resource, String message) {
        this(resource, message, null);
    }

    public ResourceException(Resource resource, String message, String identifier) {
        super(message);
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * @return The message, followed by the identifier in brackets when one was given.
     */
    public String getFormattedMessage() {
        if (identifier == null) {
            return getMessage();
        }
        return String.format("%s [%s]", getMessage(), identifier);
    }
}
