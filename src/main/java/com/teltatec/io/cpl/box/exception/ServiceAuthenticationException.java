/*
 * A ServiceException subtype holding only a message, so getFormattedMessage returns that message
 * unchanged.
 */
package com.teltatec.io.cpl.box.exception;

public class ServiceAuthenticationException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public ServiceAuthenticationException(String message) {
        super(message);
    }
}
