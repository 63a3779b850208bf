/*
 * Carries the tool pose list that TagClient.detectTag posts, written by Gson under the JSON key
 * toolPose.
 */
package com.albevan.vision.tag.definition.client;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveRectangleBody {

    @SerializedName("toolPose")
    private List<Double> _toolPose;

    public LiveRectangleBody(List<Double> toolPose) {
        _toolPose = toolPose;
    }
}
