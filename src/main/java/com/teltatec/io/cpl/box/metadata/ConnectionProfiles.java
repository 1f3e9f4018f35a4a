/*
 * An ArrayList of ConnectionProfile with no added behavior, giving a named type to a set of
 * connection profiles.
 */
package com.teltatec.io.cpl.box.metadata;

import java.util.ArrayList;

public class ConnectionProfiles extends ArrayList<ConnectionProfile> {

    private static final long serialVersionUID = 1L;
}
