/*
 * Ties the shared vision-server response handler to CollisionMaskServerResponse by passing the
 * caller's callback and that class to the base constructor.
 */
package com.albevan.teaching.client.handler.serialization;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.teaching.client.model.response.CollisionMaskServerResponse;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;

public class CollisionMaskVisionServerHttpResponseSerializer extends VisionServerJsonHttpResponseDeserializer<CollisionMaskServerResponse> {
    public CollisionMaskVisionServerHttpResponseSerializer(FutureCallback<CollisionMaskServerResponse> futureCallback) {
        // The class literal must match the generic type argument, so change both together.
        super(futureCallback, CollisionMaskServerResponse.class);
    }
}
