/*
 * An attribute's values in order; getValueOf reads the first one.
 */
package com.teltatec.io.cpl.box.resource;

import java.util.ArrayList;

public class Values extends ArrayList<String> {

    private static final long serialVersionUID = 1L;
}
