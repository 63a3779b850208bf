/*
 * Ties the shared vision-server response handler to LocateModel, handing the caller's callback and
 * the LocateModel class to the base constructor.
 */
package com.albevan.teaching.client.handler.serialization;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;

public class FindModelVisionServerHttpResponseSerializer extends VisionServerJsonHttpResponseDeserializer<LocateModel> {
    public FindModelVisionServerHttpResponseSerializer(FutureCallback<LocateModel> futureCallback) {
        // Keep this class equal to the type argument.
        super(futureCallback, LocateModel.class);
    }
}
