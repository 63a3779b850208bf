/*
 * Settings for applying a visual offset: a feature name, used to look up installation tag data,
 * and an applied-everywhere flag. A new instance has an empty name and the flag false.
 */
package com.albevan.vision.tags;

public class ApplyVisualOffsetData {
    private String _featureName;
    private boolean _appliedEverywhere;

    public ApplyVisualOffsetData() {
        _featureName = "";
        _appliedEverywhere = false;
    }

    public void setFeatureName(String name) {
        _featureName = name;
    }

    public String getFeatureName() {
        return _featureName;
    }

    public void setAppliedEverywhere(boolean appliedEverywhere) {
        _appliedEverywhere = appliedEverywhere;
    }

    public boolean isAppliedEverywhere() {
        return _appliedEverywhere;
    }
}
