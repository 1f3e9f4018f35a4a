/*
 * Contract for an endpoint that supplies its URL path template.
 */
package com.teltatec.saas.wrapper.box.request_builder;

public interface RestEndpoint {
    String getEndpoint();
}
