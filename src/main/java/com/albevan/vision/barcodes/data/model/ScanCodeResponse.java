package com.albevan.vision.barcodes.data.model;

import com.google.gson.annotations.SerializedName;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;

import java.util.List;

/**
 * <p>
 *     Wraps the results of a Barcode Vision Server request
 * </p>
 *
 */
public class ScanCodeResponse extends BasicVisionServerResponse {
    /**
     * Gson leaves this null when the response has no "matches" key.
     */
    @SerializedName("matches")
    private List<ScanCodeModel> _matches;

    public List<ScanCodeModel> getMatches() {
        return _matches;
    }
}
