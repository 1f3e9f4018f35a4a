/*
 * A ResourceException subtype that adds nothing beyond its type, so a catch block can single it
 * out; the optional identifier still appears in brackets in getFormattedMessage when given.
 */
package com.teltatec.io.cpl.box.exception;

import com.teltatec.io.cpl.box.resource.Resource;

public class ResourceNotFoundException extends ResourceException {

    private static final long serialVersionUID = 1L;

    public ResourceNotFoundException(Resource resource, String message) {
        super(resource, message);
    }

    public ResourceNotFoundException(Resource resource, String message, String identifier) {
        super(resource, message, identifier);
    }
}
