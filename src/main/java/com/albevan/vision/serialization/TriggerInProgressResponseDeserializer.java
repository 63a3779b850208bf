/*
 * Sets the generic JSON deserializer to IsTriggerInProgressResponse, so the response body is
 * parsed into that type for the callback.
 */
package com.albevan.vision.serialization;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.client.model.response.IsTriggerInProgressResponse;

public class TriggerInProgressResponseDeserializer extends VisionServerJsonHttpResponseDeserializer<IsTriggerInProgressResponse> {
    public TriggerInProgressResponseDeserializer(FutureCallback<IsTriggerInProgressResponse> futureCallback) {
        super(futureCallback, IsTriggerInProgressResponse.class);
    }
}
