/*
 * Enumerates application message numbers and renders each one as a bracketed code that puts SBOX
 * in front of the three-digit number.
 */
package com.teltatec.integrations.provisioner.box;

public enum ApplicationMessage {

    WARN("000"),
    ERR_RESOURCE_NOT_FOUND("001"),
    ERR_SERVER_ERROR("002"),
    ERR_RATE_LIMITED("003"),
    ERR_BAD_REQUEST("004"),
    ERR_CONFLICT("005"),
    ERR_UNKNOWN_STATE("006"),
    ERR_FORBIDDEN("007"),
    ERR_METHOD_NOT_ALLOWED("008"),
    ERR_RESOURCE_MALFORMED("009");

    private String messageNumber;
    public static final String APP_MESSAGE_CODE = "SBOX";

    ApplicationMessage(final String messageNumber) {
        this.messageNumber = messageNumber;
    }

    public String getCode() {
        // The width flags pad nothing for these values, so ERR_CONFLICT yields [SBOX005].
        return String.format("[%1s%2s]", APP_MESSAGE_CODE, getMessageNumber());
    }

    public String getMessageNumber() {
        return messageNumber;
    }

    /**
     * Returns the code, so concatenating a constant into a message inserts the bracketed code.
     */
    public String toString() {
        return getCode();
    }
}
