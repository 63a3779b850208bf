/*
 * Turns a synchronous HTTP response into a typed vision server response. The body is read as text
 * and deserialized into the class given at construction. When the server reports failure, the
 * result is logged as an error but still returned, so the caller decides how to react.
 */
package com.albevan.vision.client.handler;

import com.albevan.serialization.json.JsonSerializer;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Defines a handler for parsing all responses that return a vision server
 * response that extends from a basic vision server response
 *
 */
public class JsonResponseHandler<T extends BasicVisionServerResponse> implements ResponseHandler<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(JsonResponseHandler.class.getName());

    private final Class<T> _clazz;
    private final JsonSerializer _jsonSerializer;

    public JsonResponseHandler(Class<T> clazz){
        _clazz = clazz;
        _jsonSerializer = new JsonSerializer();
    }

    @Override
    public T handleResponse(final HttpResponse response) throws IOException {
        final String body = EntityUtils.toString(response.getEntity());
        final T object = _jsonSerializer.deserialize(body, _clazz);

        // Failure is only logged and the object is returned either way, so callers must check
        // isSuccessful themselves.
        if (object.isSuccessful() == false){ // request did not succeed
            LOGGER.error(String.format("Error: %s, Code: %s", object.getErrorMessage(), String.valueOf(object.getCode())));
        }
        return object;

    }

}
