package com.teltatec.saas.wrapper.box.http_service;

/**
 * A connection to Box that callers may hand to the HTTP service. It is only kept and handed
 * back; requests do not read it.
 */
public class BoxConnection {
}
