/*
 * Binds the base JSON deserializer to VisionServerStatus, so the body of a status response is
 * parsed into that type for the callback.
 */
package com.albevan.vision.serialization;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.client.model.response.VisionServerStatus;

public class VisionServerStatusResponseSerializer extends VisionServerJsonHttpResponseDeserializer<VisionServerStatus> {
    public VisionServerStatusResponseSerializer(FutureCallback<VisionServerStatus> futureCallback) {
        super(futureCallback, VisionServerStatus.class);
    }
}
