/*
 * Lists the HTTP statuses Box answers with, each paired with its numeric code. getStatusCode
 * exposes that number through the StatusCode interface, so responses can be matched by status.
 */
package com.teltatec.saas.wrapper.box.http_service;

/**
 * The HTTP statuses Box answers with.
 */
public enum BoxStatusCode implements StatusCode {
    UPDATED(200),
    CREATED(201),
    ACCEPTED(202),
    NO_CONTENT(204),
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    RESOURCE_NOT_FOUND(404),
    METHOD_NOT_ALLOWED(405),
    CONFLICT(409),
    RATE_LIMITED(429),
    SERVER_ERROR(500),
    SERVICE_UNAVAILABLE(503);

    private final int statusCode;

    BoxStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }
}
