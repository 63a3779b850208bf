/*
 * Request body for TagClient.updateTag: Gson writes the feature reference pose under referencePose
 * and the flange pose under toolPose. The getters and setters store and return the caller's list
 * objects themselves, without copying them.
 */
package com.albevan.vision.tag.definition.client;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateTagBody {

    @SerializedName("referencePose")
    private List<Double> _referencePose;

    @SerializedName("toolPose")
    private List<Double> _toolPose;

    public UpdateTagBody(List<Double> referencePose, List<Double> toolPose) {
        _referencePose = referencePose;
        _toolPose = toolPose;
    }

    public List<Double> getToolPose() {
        return _toolPose;
    }

    public void setToolPose(List<Double> toolPose) {
        _toolPose = toolPose;
    }

    public List<Double> getReferencePose() {
        return _referencePose;
    }

    public void setReferencePose(List<Double> referencePose) {
        _referencePose = referencePose;
    }
}
