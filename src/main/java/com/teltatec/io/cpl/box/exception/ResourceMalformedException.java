/*
 * A ResourceException subtype with no state of its own, letting callers catch it separately; both
 * constructors pass straight to ResourceException, so the identifier and formatted message work
 * the same way.
 */
package com.teltatec.io.cpl.box.exception;

import com.teltatec.io.cpl.box.resource.Resource;

public class ResourceMalformedException extends ResourceException {

    private static final long serialVersionUID = 1L;

    public ResourceMalformedException(Resource resource, String message) {
        super(resource, message);
    }

    public ResourceMalformedException(Resource resource, String message, String identifier) {
        super(resource, message, identifier);
    }
}
