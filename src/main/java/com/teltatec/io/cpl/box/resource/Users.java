/*
 * Ordered list of users used by user requests and pages.
 */
package com.teltatec.io.cpl.box.resource;

import java.util.ArrayList;

public class Users extends ArrayList<User> {

    private static final long serialVersionUID = 1L;
}
