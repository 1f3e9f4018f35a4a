/*
 * A ResourceException subtype without added fields, caught apart from the other resource failures;
 * its constructors forward the message and optional identifier unchanged to ResourceException.
 */
package com.teltatec.io.cpl.box.exception;

import com.teltatec.io.cpl.box.resource.Resource;

public class ResourceUnknownStateException extends ResourceException {

    private static final long serialVersionUID = 1L;

    public ResourceUnknownStateException(Resource resource, String message) {
        super(resource, message);
    }

    public ResourceUnknownStateException(Resource resource, String message, String identifier) {
        super(resource, message, identifier);
    }
}
