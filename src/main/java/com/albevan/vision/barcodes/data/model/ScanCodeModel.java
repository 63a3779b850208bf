/*
 * Holds one code found by the barcode server, filled from the type, polygon, quality and data keys
 * through Gson field mapping, and returns its outline as java.awt.Point values.
 */
package com.albevan.vision.barcodes.data.model;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;
import com.albevan.teaching.client.model.Point2DResponse;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;

import java.awt.Point;
import java.util.List;

/**
 * Describes a code response object sent by the barcode server
 */
public class ScanCodeModel extends BasicVisionServerResponse {

    @SerializedName("type")
    private String _codeType;
    @SerializedName("polygon")
    private List<Point2DResponse> _boundingPolygon;
    @SerializedName("quality")
    private Double _detectionScore;
    @SerializedName("data")
    private String _dataString;

    public String getName() {
        return _codeType;
    }

    public List<Point> getBoundingPolygon() {
        return buildPointsList(_boundingPolygon);
    }
    
    public String getDataString() {
        return _dataString;
    }

    public Double getDetectionScore() {
        return _detectionScore;
    }

    /**
     * Builds a new list on every call and converts each response point in order. If the polygon
     * key is absent, the field stays null and iterating it throws NullPointerException.
     */
    private List<Point> buildPointsList(List<Point2DResponse> pointList) {
        List<Point> pointsList = Lists.newArrayList();
        for (Point2DResponse response : pointList) {
            pointsList.add(response.getPoint());
        }
        return pointsList;
    }
}
