package com.teltatec.saas.wrapper.box.resource_builder.deserialization;

/**
 * Reads response text into an object of the given type.
 */
public interface Deserializer {

    <T> T deserialize(String json, Class<T> type) throws DeserializationException;
}
