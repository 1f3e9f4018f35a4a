package com.teltatec.saas.wrapper.box.http_service.serialization;

/**
 * An object could not be turned into the text sent to Box.
 */
public class SerializationException extends Exception {

    private static final long serialVersionUID = 1L;

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
