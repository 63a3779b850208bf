/*
 * Supplies the generic vision server JSON deserializer with AlignmentPoseResponse as its target
 * type; the calibration client passes one as the handler of its alignment pose request.
 */
package com.albevan.vision.calibration;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;

public class AlignmentPoseResponseDeserializer extends VisionServerJsonHttpResponseDeserializer<AlignmentPoseResponse> {
    public AlignmentPoseResponseDeserializer(FutureCallback<AlignmentPoseResponse> futureCallback) {
        super(futureCallback, AlignmentPoseResponse.class);
    }
}
