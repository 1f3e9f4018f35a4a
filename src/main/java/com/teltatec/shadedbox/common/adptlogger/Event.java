package com.teltatec.shadedbox.common.adptlogger;

/**
 * One thing to log: a message code and its text. The setters return the event, so they chain.
 */
public class Event {

    private String code;
    private String message;

    public Event setCode(String code) {
        this.code = code;
        return this;
    }

    public Event setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
