/*
 * Ties the shared vision-server response handler to MultiLocateResponse by passing the caller's
 * callback and that class to the base constructor.
 */
package com.albevan.teaching.client.handler.serialization;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.client.model.response.MultiLocateResponse;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;

public class FindMultiDetectionVisionServerHttpResponseSerializer extends VisionServerJsonHttpResponseDeserializer<MultiLocateResponse> {
    public FindMultiDetectionVisionServerHttpResponseSerializer(FutureCallback<MultiLocateResponse> futureCallback) {
        // The class literal must match the generic type argument.
        super(futureCallback, MultiLocateResponse.class);
    }
}
