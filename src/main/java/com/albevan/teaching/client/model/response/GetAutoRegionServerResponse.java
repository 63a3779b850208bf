/*
 * Holds the same three regions under the same keys as AutoRegionModel: boundingbox and rectangle
 * as ModelRegionRectangle and polygon as ModelRegionPolygon, on top of BasicVisionServerResponse.
 */
package com.albevan.teaching.client.model.response;

import com.google.gson.annotations.SerializedName;
import com.albevan.teaching.client.model.ModelRegionPolygon;
import com.albevan.vision.client.model.ModelRegionRectangle;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;

public class GetAutoRegionServerResponse extends BasicVisionServerResponse {
    /**
     * Gson leaves a field null when its key is absent from the JSON, so callers should expect null
     * from each getter.
     */
    @SerializedName("boundingbox")
    private ModelRegionRectangle _modelRegionBoundingBox;
    @SerializedName("rectangle")
    private ModelRegionRectangle _modelRegionRectangle;
    @SerializedName("polygon")
    private ModelRegionPolygon _modelRegionPolygon;

    /**
     * Used to get the bounding box of the auto region.
     */
    public ModelRegionRectangle getModelRegionBoundingBox() {
        return _modelRegionBoundingBox;
    }

    public ModelRegionRectangle getModelRegionRectangle() {
        return _modelRegionRectangle;
    }

    public ModelRegionPolygon getModelRegionPolygon() {
        return _modelRegionPolygon;
    }
}
