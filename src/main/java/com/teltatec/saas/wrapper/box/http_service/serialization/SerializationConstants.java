/*
 * Holds shared serialization string constants; SUCCESS holds its own name as its value.
 */
package com.teltatec.saas.wrapper.box.http_service.serialization;

public interface SerializationConstants {
    String SUCCESS = "SUCCESS";
}
