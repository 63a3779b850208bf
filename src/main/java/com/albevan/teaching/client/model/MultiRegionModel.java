package com.albevan.teaching.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds a list of auto region responses {@link AutoRegionModel}
 */
public class MultiRegionModel {

    /**
     * Filled from the "autoregionmodels" JSON key. It stays null when the key is absent.
     */
    @SerializedName("autoregionmodels")
    private List<AutoRegionModel> _autoRegionModels;

    /**
     * @return a list of auto region responses {@link AutoRegionModel}
     */
    private List<AutoRegionModel> getAutoRegionsServerResponse() {
        return _autoRegionModels;
    }
}
