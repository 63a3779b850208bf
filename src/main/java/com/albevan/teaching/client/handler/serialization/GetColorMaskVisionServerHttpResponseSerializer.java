/*
 * Ties the shared vision-server response handler to GetColorMaskServerResponse by passing the
 * caller's callback and that class to the base constructor.
 */
package com.albevan.teaching.client.handler.serialization;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.teaching.client.model.response.GetColorMaskServerResponse;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;

public class GetColorMaskVisionServerHttpResponseSerializer extends VisionServerJsonHttpResponseDeserializer<GetColorMaskServerResponse> {
    public GetColorMaskVisionServerHttpResponseSerializer(FutureCallback<GetColorMaskServerResponse> futureCallback) {
        // The class literal must match the generic type argument.
        super(futureCallback, GetColorMaskServerResponse.class);
    }
}
