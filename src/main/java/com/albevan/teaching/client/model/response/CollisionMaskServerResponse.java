/*
 * Carries a collision mask as an encoded string under mask and an integer clearance under
 * clearance, turning the string into an image only when asked.
 */
package com.albevan.teaching.client.model.response;

import com.google.gson.annotations.SerializedName;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.serialization.ImageSerializer;

import java.awt.image.BufferedImage;

public class CollisionMaskServerResponse extends BasicVisionServerResponse {
    @SerializedName("mask")
    private String _serializedMask;
    @SerializedName("clearance")
    private int _clearance;

    /**
     * Nothing is cached: every call runs ImageSerializer.deserialize on the current string again.
     */
    public BufferedImage getCollisionMask() {
        return ImageSerializer.deserialize(_serializedMask);
    }

    public int getClearance() {
        return _clearance;
    }

    public void setClearance(int clearance) {
        this._clearance = clearance;
    }

    public void setSerializedMask(String serializedMask) {
        this._serializedMask = serializedMask;
    }
}
