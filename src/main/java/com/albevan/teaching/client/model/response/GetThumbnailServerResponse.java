/*
 * Holds a thumbnail as an encoded string under the thumbnail key and decodes it to an image on
 * each getThumbnail call.
 */
package com.albevan.teaching.client.model.response;

import com.google.gson.annotations.SerializedName;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.serialization.ImageSerializer;

import java.awt.image.BufferedImage;

public class GetThumbnailServerResponse extends BasicVisionServerResponse {
    @SerializedName("thumbnail")
    private String _thumbnail;

    public BufferedImage getThumbnail() {
        return ImageSerializer.deserialize(_thumbnail);
    }

    public void setThumbnail(String thumbnail) {
        this._thumbnail = thumbnail;
    }
}
