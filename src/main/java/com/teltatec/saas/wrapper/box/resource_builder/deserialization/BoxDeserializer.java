/*
 * Turns Box response JSON into an object of the requested class using one Gson instance per
 * deserializer, and wraps any Gson parse failure in the package's checked
 * DeserializationException. The exception message names the target type and includes the raw text,
 * so callers handle a single error type.
 */
package com.teltatec.saas.wrapper.box.resource_builder.deserialization;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reads Box's JSON with Gson; text Gson cannot parse becomes a DeserializationException.
 */
public class BoxDeserializer implements Deserializer {

    private final Gson gson = new Gson();

    @Override
    public <T> T deserialize(String json, Class<T> type) throws DeserializationException {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new DeserializationException("Unable to read " + type.getSimpleName() + " from: " + json, e);
        }
    }
}
