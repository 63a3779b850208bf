package com.albevan.teaching.client.model;

import com.google.gson.annotations.SerializedName;

import java.awt.Point;

/**
 * One image point of a server polygon, in pixels.
 */
public class Point2DResponse {
    @SerializedName("x")
    private double _x;
    @SerializedName("y")
    private double _y;

    /**
     * Coordinates are truncated to whole pixels.
     */
    public Point getPoint() {
        return new Point((int) _x, (int) _y);
    }
}
