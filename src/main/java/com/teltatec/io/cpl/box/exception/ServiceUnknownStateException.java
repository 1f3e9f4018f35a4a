/*
 * A ServiceException subtype holding only a message; getFormattedMessage returns the message as
 * given.
 */
package com.teltatec.io.cpl.box.exception;

public class ServiceUnknownStateException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public ServiceUnknownStateException(String message) {
        super(message);
    }
}
