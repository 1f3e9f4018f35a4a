/*
 * A plain String-to-String HashMap of connection settings, passed to every request constructor
 * shown.
 */
package com.teltatec.io.cpl.box.request;

import java.util.HashMap;

public class ConnectionFields extends HashMap<String, String> {

    private static final long serialVersionUID = 1L;
}
