package com.teltatec.io.cpl.box.request;

/**
 * Asks for a description of the worker, so it needs no connection.
 */
public class GetInfoRequest extends Request {

    public GetInfoRequest() {
        super(null);
    }
}
