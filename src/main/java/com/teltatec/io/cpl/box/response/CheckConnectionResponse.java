/*
 * Answer to a connection check, carrying only Response's service exceptions.
 */
package com.teltatec.io.cpl.box.response;

public class CheckConnectionResponse extends Response {
}
