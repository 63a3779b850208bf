/*
 * Polygon region with a vertex array and an integer thickness, bound by Gson to the vertices and
 * thickness keys.
 */
package com.albevan.teaching.client.model;

import com.google.gson.annotations.SerializedName;
import com.albevan.vision.client.model.ModelRegion;

public class ModelRegionPolygon extends ModelRegion {
    @SerializedName("vertices")
    private double[] _vertices;
    @SerializedName("thickness")
    private int _thickness;

    public int getThickness() {
        return _thickness;
    }

    public void setThickness(int thickness) {
        this._thickness = thickness;
    }

    /**
     * Returns the stored array itself, not a copy, so edits by the caller change this object.
     */
    public double[] getVertices() {
        return _vertices;
    }

    public void setVertices(double[] vertices) {
        this._vertices = vertices;
    }
}
