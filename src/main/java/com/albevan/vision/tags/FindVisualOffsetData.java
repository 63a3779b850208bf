/*
 * Settings for finding a visual offset: the feature name, used to look up installation tag data,
 * plus three switches for the automatic move and the snapshot positions. A new instance has an
 * empty name, automatic move enabled and both snapshot switches disabled.
 */
package com.albevan.vision.tags;

public class FindVisualOffsetData {
    private String _featureName;
    private boolean _automaticMoveEnabled;
    private boolean _ignoreSnapshotPositionEnabled;
    private boolean _skipCloseSnapshotPositionEnabled;

    public FindVisualOffsetData() {
        _featureName = "";
        // Automatic move is the only switch on by default; a caller that wants it off must say so
        // explicitly.
        _automaticMoveEnabled = true;
        _ignoreSnapshotPositionEnabled = false;
        _skipCloseSnapshotPositionEnabled = false;
    }

    public void setFeatureName(String name) {
        _featureName = name;
    }

    public String getFeatureName() {
        return _featureName;
    }

    public boolean isAutomaticMoveEnabled() {
        return _automaticMoveEnabled;
    }

    public void setAutomaticMoveEnabled(boolean automaticMoveEnabled) {
        _automaticMoveEnabled = automaticMoveEnabled;
    }

    public boolean isIgnoreSnapshotPositionEnabled() {
        return _ignoreSnapshotPositionEnabled;
    }

    public void setIgnoreSnapshotPositionEnabled(boolean ignoreSnapshotPositionEnabled) {
        _ignoreSnapshotPositionEnabled = ignoreSnapshotPositionEnabled;
    }

    public boolean isSkipCloseSnapshotPositionEnabled() {
        return _skipCloseSnapshotPositionEnabled;
    }

    public void setSkipCloseSnapshotPositionEnabled(boolean skipCloseSnapshotPositionEnabled) {
        _skipCloseSnapshotPositionEnabled = skipCloseSnapshotPositionEnabled;
    }

}
