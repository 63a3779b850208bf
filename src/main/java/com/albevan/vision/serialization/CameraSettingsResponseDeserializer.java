/*
 * Parses the body of an HTTP response as JSON into a CameraSettingsResponse through the shared
 * base deserializer, then reports the result to the supplied callback.
 */
package com.albevan.vision.serialization;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.client.model.response.CameraSettingsResponse;

public class CameraSettingsResponseDeserializer extends VisionServerJsonHttpResponseDeserializer<CameraSettingsResponse> {
    public CameraSettingsResponseDeserializer(FutureCallback<CameraSettingsResponse> futureCallback) {
        super(futureCallback, CameraSettingsResponse.class);
    }
}
