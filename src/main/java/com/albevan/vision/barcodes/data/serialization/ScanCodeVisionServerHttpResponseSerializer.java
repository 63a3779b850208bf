package com.albevan.vision.barcodes.data.serialization;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.vision.barcodes.data.model.ScanCodeResponse;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;

/**
 * <p>
 *     Deserializes http response json objects received by the barcode server as Scan Code Response
 * </p>
 *
 */
public class ScanCodeVisionServerHttpResponseSerializer
        extends VisionServerJsonHttpResponseDeserializer<ScanCodeResponse> {
    public ScanCodeVisionServerHttpResponseSerializer(FutureCallback<ScanCodeResponse> futureCallback) {
        // The class token is passed because the ScanCodeResponse type argument is erased at
        // runtime.
        super(futureCallback, ScanCodeResponse.class);
    }
}
