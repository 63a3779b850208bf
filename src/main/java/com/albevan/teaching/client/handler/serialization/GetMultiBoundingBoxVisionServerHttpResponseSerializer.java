/*
 * Ties the shared response handler to MultiRegionModel, which, unlike the other response types
 * here, does not extend BasicVisionServerResponse.
 */
package com.albevan.teaching.client.handler.serialization;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.teaching.client.model.MultiRegionModel;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;

public class GetMultiBoundingBoxVisionServerHttpResponseSerializer extends VisionServerJsonHttpResponseDeserializer<MultiRegionModel> {
    public GetMultiBoundingBoxVisionServerHttpResponseSerializer(FutureCallback<MultiRegionModel> futureCallback) {
        // The class literal must match the type argument.
        super(futureCallback, MultiRegionModel.class);
    }
}
