/*
 * Ordered list of memberships used by membership requests and pages.
 */
package com.teltatec.io.cpl.box.resource;

import java.util.ArrayList;

public class Memberships extends ArrayList<Membership> {

    private static final long serialVersionUID = 1L;
}
