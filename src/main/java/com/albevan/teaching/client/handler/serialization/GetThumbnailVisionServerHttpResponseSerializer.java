/*
 * Ties the shared vision-server response handler to GetThumbnailServerResponse by passing the
 * caller's callback and that class to the base constructor.
 */
package com.albevan.teaching.client.handler.serialization;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.teaching.client.model.response.GetThumbnailServerResponse;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;

public class GetThumbnailVisionServerHttpResponseSerializer extends VisionServerJsonHttpResponseDeserializer<GetThumbnailServerResponse> {
    public GetThumbnailVisionServerHttpResponseSerializer(FutureCallback<GetThumbnailServerResponse> futureCallback) {
        // The class literal must match the generic type argument.
        super(futureCallback, GetThumbnailServerResponse.class);
    }
}
