package com.teltatec.saas.wrapper.box.resource_builder.deserialization;

/**
 * A Box response could not be read into the expected shape.
 */
public class DeserializationException extends Exception {

    private static final long serialVersionUID = 1L;

    public DeserializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
