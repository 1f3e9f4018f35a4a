/*
 * A request carrying only connection fields; Worker.doWork routes it to checkConnection.
 */
package com.teltatec.io.cpl.box.request;

public class CheckConnectionRequest extends Request {

    public CheckConnectionRequest(ConnectionFields connectionFields) {
        super(connectionFields);
    }
}
