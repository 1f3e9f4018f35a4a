package com.teltatec.saas.wrapper.box.http_service;

/**
 * HTTP return codes.
 */
public interface StatusCode {

    /**
     * Numeric HTTP status code, compared with the status line of a response.
     */
    public int getStatusCode();
}
