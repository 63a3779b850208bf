/*
 * Binds the base JSON deserializer to HelloResponse; the parsed body reaches the supplied
 * callback, and errors reach its failure path.
 */
package com.albevan.vision.serialization;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.client.model.response.HelloResponse;

public class VisionServerHelloHttpResponseDeserializer extends VisionServerJsonHttpResponseDeserializer<HelloResponse> {

    public VisionServerHelloHttpResponseDeserializer(FutureCallback<HelloResponse> futureCallback) {
        super(futureCallback, HelloResponse.class);
    }
}
