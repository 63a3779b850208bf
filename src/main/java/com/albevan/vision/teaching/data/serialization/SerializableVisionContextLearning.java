/*
 * Wraps vision context data as raw JSON text; it starts as "{}", so an unset instance parses as an
 * empty JSONObject.
 */
package com.albevan.vision.teaching.data.serialization;

public class SerializableVisionContextLearning {

    private String _jsonString = "{}";

    public void setJsonString(String jsonString) {

        _jsonString = jsonString;
    }

    public String getJsonString() {

        return _jsonString;
    }
}
