package com.albevan.serialization.json;

import com.google.gson.Gson;

/**
 * Turns objects into JSON text and back, field by field.
 */
public class JsonSerializer {

    private final Gson _gson = new Gson();

    public String serialize(Object object) {
        return _gson.toJson(object);
    }

    /**
     * Throws JsonSyntaxException when the text is not valid JSON for the given class.
     */
    public <T> T deserialize(String json, Class<T> clazz) {
        return _gson.fromJson(json, clazz);
    }
}
