/*
 * Storable apply-visual-offset program data: a feature name, null until set, and an
 * applied-everywhere flag, false until set.
 */
package com.albevan.vision.tags.serialization.program.apply;

public class SerializableApplyVisualOffsetProgramData {
    private String _featureName;
    private boolean _appliedEverywhere;

    public void setFeatureName(final String featureName) {
        _featureName = featureName;
    }

    public String getFeatureName() {
        return _featureName;
    }

    public void setAppliedEverywhere(final boolean appliedEverywhere) {
        _appliedEverywhere = appliedEverywhere;
    }

    public boolean isAppliedEverywhere() {
        return _appliedEverywhere;
    }
}
