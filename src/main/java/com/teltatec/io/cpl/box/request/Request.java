package com.teltatec.io.cpl.box.request;

/**
 * One operation for a worker, with the connection fields it runs with. The fields are handed on
 * as the same object, so what a call writes into them (renewed tokens) reaches the caller.
 */
public abstract class Request {

    private final ConnectionFields connectionFields;

    protected Request(ConnectionFields connectionFields) {
        this.connectionFields = connectionFields;
    }

    public ConnectionFields getConnectionFields() {
        return connectionFields;
    }
}
