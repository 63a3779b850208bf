/*
 * Ties the shared vision-server response handler to AutoRegionModel by passing the caller's
 * callback and that class to the base constructor.
 */
package com.albevan.teaching.client.handler.serialization;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.teaching.client.model.AutoRegionModel;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;

public class GetAutoBoundingBoxVisionServerHttpResponseSerializer extends VisionServerJsonHttpResponseDeserializer<AutoRegionModel> {
    public GetAutoBoundingBoxVisionServerHttpResponseSerializer(FutureCallback<AutoRegionModel> futureCallback) {
        // The class literal must match the type argument.
        super(futureCallback, AutoRegionModel.class);
    }
}
