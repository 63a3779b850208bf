/*
 * Turns the body of an HTTP response into an object of a given class through JsonSerializer and
 * delivers it to a Guava FutureCallback, adapting the Apache async callback interface. Subclasses
 * fix the target type by passing its class. Any parse or I/O error goes to failed, which maps Gson
 * syntax errors to JsonValidationException with code 1.
 */
package com.albevan.vision.serialization;

import com.google.gson.JsonSyntaxException;
import com.albevan.serialization.json.JsonSerializer;
import com.albevan.vision.client.handler.exception.JsonValidationException;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VisionServerJsonHttpResponseDeserializer<T> implements FutureCallback<HttpResponse> {

    /**
     * Error code for the JsonValidationException that failed creates when it receives a Gson
     * JsonSyntaxException.
     */
    public static final int JSON_SYNTAX_ERROR_CODE = 0x1;
    private static final Logger LOGGER = LoggerFactory.getLogger(VisionServerJsonHttpResponseDeserializer.class.getName());

    private final com.google.common.util.concurrent.FutureCallback<T> _futureCallback;
    private final Class<T> _clazz;
    private final JsonSerializer _jsonSerializer;

    public VisionServerJsonHttpResponseDeserializer(com.google.common.util.concurrent.FutureCallback<T> futureCallback, Class<T> clazz) {
        this._futureCallback = futureCallback;
        this._clazz = clazz;
        this._jsonSerializer = new JsonSerializer();
    }

    public void completed(HttpResponse response) {
        T object;
        try {
            // EntityUtils.toString decodes the body with the charset the entity declares, and uses
            // ISO-8859-1 when none is declared.
            String body = EntityUtils.toString(response.getEntity());

            object = _jsonSerializer.deserialize(body, _clazz);
        } catch (IOException ex) {
            failed(ex);
            return;
        } catch (Exception ex) {
            failed(ex);
            return;
        } finally {
            try {
                // Consuming the entity releases the connection even after a failure; this runs
                // before onSuccess, so the callback gets the object only after cleanup.
                EntityUtils.consume(response.getEntity());
            } catch (IOException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
        _futureCallback.onSuccess(object);
    }

    public void failed(Exception ex) {

        if (ex instanceof JsonSyntaxException) {
            _futureCallback.onFailure(new JsonValidationException(JSON_SYNTAX_ERROR_CODE, ex.getMessage()));
        } else {
            _futureCallback.onFailure(ex);
        }
    }

    public void cancelled() {
        _futureCallback.onFailure(new JsonValidationException(0, "Request cancelled"));
    }
}
