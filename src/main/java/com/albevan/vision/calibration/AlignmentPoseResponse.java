/*
 * Carries grid and camera position and orientation values read from a vision server JSON reply, in
 * addition to the fields of the base response type.
 */
package com.albevan.vision.calibration;

import com.google.gson.annotations.SerializedName;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;

import java.util.List;

public class AlignmentPoseResponse extends BasicVisionServerResponse {

    @SerializedName("gridOrientation")
    private List<Double> _gridOrientation;
    @SerializedName("cameraOrientation")
    private List<Double> _cameraOrientation;
    @SerializedName("cameraPosition")
    private List<Double> _cameraPosition;
    @SerializedName("gridPosition")
    private List<Double> _gridPosition;


    /**
     * Each getter returns the stored list itself rather than a copy, and Gson leaves a field null
     * when its key is absent from the JSON.
     */
    public List<Double> getCameraPosition() {
        return _cameraPosition;
    }

    public List<Double> getGridPosition(){
        return _gridPosition;
    }

    public List<Double> getCameraOrientation(){
        return _cameraOrientation;
    }

    public List<Double> getGridOrientation(){
        return _gridOrientation;
    }
}
