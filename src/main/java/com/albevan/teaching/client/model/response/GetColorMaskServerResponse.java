/*
 * Carries a color mask as an encoded string under mask plus a double scale, decoding the mask to
 * an image on request.
 */
package com.albevan.teaching.client.model.response;

import com.google.gson.annotations.SerializedName;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.serialization.ImageSerializer;

import java.awt.image.BufferedImage;

public class GetColorMaskServerResponse extends BasicVisionServerResponse {
    @SerializedName("mask")
    private String _serializedMask;
    @SerializedName("scale")
    private double _scale;

    /**
     * Decodes the stored string afresh on each call with ImageSerializer; no image is kept.
     */
    public BufferedImage getColorMask() {
        return ImageSerializer.deserialize(_serializedMask);
    }

    public double getScale() {
        return _scale;
    }

    public void setSerializedMask(String serializedMask) {
        this._serializedMask = serializedMask;
    }

    public void setScale(double scale) {
        this._scale = scale;
    }
}
