/*
 * Holds a server context as a JSON string, starting as an empty JSON object so an unset context
 * still parses.
 */
package com.albevan.vision.tags.serialization;

public class SerializableTagDataServerContext {
    private String _jsonString;

    public SerializableTagDataServerContext() {
        _jsonString = "{}";
    }

    public void setJsonString(String json){
        _jsonString = json;
    }

    public String getJsonString() {
        return _jsonString;
    }
}
