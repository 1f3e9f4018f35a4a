package com.teltatec.io.cpl.box.request;

/**
 * Asks for a description of the worker, so it needs no connection.
 */
public class GetAttributesRequest extends Request {

    public GetAttributesRequest() {
        super(null);
    }
}
