/*
 * Contract for turning any object into a string, with failure signalled by SerializationException.
 */
package com.teltatec.saas.wrapper.box.http_service.serialization;

public interface Serializer {
    String serialize(Object toSerialize) throws SerializationException;
}
