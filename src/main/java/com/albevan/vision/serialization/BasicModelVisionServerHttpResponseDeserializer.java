/*
 * Binds the generic JSON response deserializer to BasicVisionServerResponse, so the body of an
 * HTTP response is parsed into that type and handed to the given callback.
 */
package com.albevan.vision.serialization;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;

public class BasicModelVisionServerHttpResponseDeserializer extends VisionServerJsonHttpResponseDeserializer<BasicVisionServerResponse> {
    public BasicModelVisionServerHttpResponseDeserializer(FutureCallback<BasicVisionServerResponse> futureCallback) {
        super(futureCallback, BasicVisionServerResponse.class);
    }
}
