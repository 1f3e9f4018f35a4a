/*
 * Ordered list of groups used by group requests and pages.
 */
package com.teltatec.io.cpl.box.resource;

import java.util.ArrayList;

public class Groups extends ArrayList<Group> {

    private static final long serialVersionUID = 1L;
}
