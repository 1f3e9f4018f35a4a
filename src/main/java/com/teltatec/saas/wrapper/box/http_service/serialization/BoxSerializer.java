/*
 * Turns objects into JSON text through Gson, using either a default instance or one passed in with
 * custom settings.
 */
package com.teltatec.saas.wrapper.box.http_service.serialization;

import com.google.gson.Gson;

public class BoxSerializer implements Serializer {
    private Gson gson;

    public BoxSerializer() {
        gson = new Gson();
    }

    public BoxSerializer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public String serialize(Object toSerialize) throws SerializationException {

        return gson.toJson(toSerialize);
    }
}
