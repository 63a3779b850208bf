package com.albevan.vision.client.calibration.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.calibration.data.VisionContextCalibrationImpl;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;

import org.json.JSONObject;

/**
 * Defines the response for a streamout calibration response. This is the json serialized
 * calibration object
 *
 */
public class StreamOutCalibrationResponse extends BasicVisionServerResponse{

    @SerializedName("calibration")
    private JsonElement _calibration;

    /**
     * A no-argument constructor lets Gson create the instance and fill _calibration by reflection.
     */
    public StreamOutCalibrationResponse(){}

    /** Builds the calibration from the received JSON element */
    public VisionContextCalibration getCalibration(){
        // Serializes the Gson tree back to text so org.json can parse it, because the builder
        // takes a JSONObject. Each call builds a new calibration.
        final JSONObject obj = new JSONObject(_calibration.toString());

        return VisionContextCalibrationImpl.builder().setJSON(obj).create();
    }
}
