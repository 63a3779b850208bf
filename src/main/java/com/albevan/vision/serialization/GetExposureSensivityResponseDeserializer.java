/*
 * Sets the generic JSON deserializer to GetExposureSensitivityResponse; the base class parses the
 * response body and passes the object to the callback on success.
 */
package com.albevan.vision.serialization;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.client.model.response.GetExposureSensitivityResponse;

public class GetExposureSensivityResponseDeserializer extends VisionServerJsonHttpResponseDeserializer<GetExposureSensitivityResponse> {

    public GetExposureSensivityResponseDeserializer(FutureCallback<GetExposureSensitivityResponse> futureCallback) {
        super(futureCallback, GetExposureSensitivityResponse.class);
    }
}
