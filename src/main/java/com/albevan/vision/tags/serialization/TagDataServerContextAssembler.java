/*
 * Converts between a TagServerContext and its JSON-string holder. Reading parses the string with
 * org.json, and writing stores the context's toJSON output in a new holder.
 */
package com.albevan.vision.tags.serialization;

import com.albevan.vision.tags.TagServerContext;

import org.json.JSONObject;

public class TagDataServerContextAssembler {
    public TagServerContext toServerContext(SerializableTagDataServerContext serializableServerContext) {
        // Throws org.json's JSONException if the stored string is not a JSON object, while the
        // holder's default "{}" yields an empty object.
        JSONObject jsonObject = new JSONObject(serializableServerContext.getJsonString());

        return new TagServerContext(jsonObject);
    }

    public SerializableTagDataServerContext toSerializableServerContext(TagServerContext serverContext) {
        SerializableTagDataServerContext serializableServerContext = new SerializableTagDataServerContext();
        serializableServerContext.setJsonString(serverContext.toJSON());
        return serializableServerContext;
    }
}
