/*
 * Request body for TagClient.processTag: Gson writes the tool pose under toolPose and the capture
 * flag under hdCapture. The flag is boxed from a primitive in both the constructor and the setter,
 * so it is never null.
 */
package com.albevan.vision.tag.definition.client;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocateTagBody {

    @SerializedName("toolPose")
    private List<Double> _toolPose;

    @SerializedName("hdCapture")
    private Boolean _hdCapture;

    public LocateTagBody(List<Double> toolPose, boolean hdCapture) {
        _toolPose = toolPose;
        _hdCapture = new Boolean(hdCapture);
    }

    public List<Double> getToolPose() {
        return _toolPose;
    }

    public void setToolPose(List<Double> toolPose) {
        _toolPose = toolPose;
    }

    public void setHDCapture(boolean hdCapture) {
        _hdCapture = new Boolean(hdCapture);
    }
}
