/*
 * Binds the generic JSON response deserializer to the streamout calibration response type, so the
 * callback receives a parsed StreamOutCalibrationResponse from which the calibration can then be
 * built.
 */
package com.albevan.vision.client.calibration.response;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;

/**
 * Deserializes the streamout calibration JSON object into a response object
 *
 */
public class StreamOutCalibrationResponseDeserializer extends VisionServerJsonHttpResponseDeserializer<StreamOutCalibrationResponse> {

    public StreamOutCalibrationResponseDeserializer(FutureCallback<StreamOutCalibrationResponse> futureCallback){
        super(futureCallback, StreamOutCalibrationResponse.class);
    }

}
