package com.teltatec.io.cpl.box.exception;

/**
 * The target service failed as a whole: it could not be reached, refused the credentials or
 * answered in a way no resource explains.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }

    public String getFormattedMessage() {
        return getMessage();
    }
}
