/*
 * An ArrayList of ConnectionAttribute with no added behavior, giving ConnectionProfile a named
 * list type.
 */
package com.teltatec.io.cpl.box.metadata;

import java.util.ArrayList;

public class ConnectionAttributes extends ArrayList<ConnectionAttribute> {

    private static final long serialVersionUID = 1L;
}
