/*
 * The two kinds of resource a membership's member can be.
 */
package com.teltatec.io.cpl.box.resource;

public enum ResourceType {
    USER, GROUP
}
