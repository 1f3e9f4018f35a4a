/*
 * Names the one Box response header read, Retry-After, by its exact string.
 */
package com.teltatec.saas.wrapper.box.http_service;

/**
 * Response headers read from Box.
 */
public enum BoxHttpHeader {
    RETRY_AFTER("Retry-After");

    private final String value;

    BoxHttpHeader(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
