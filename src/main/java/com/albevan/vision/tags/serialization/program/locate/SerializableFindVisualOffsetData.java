/*
 * Plain bean carrying a feature name and three boolean flags in the serializable form that the
 * assembler reads and fills.
 */
package com.albevan.vision.tags.serialization.program.locate;

public class SerializableFindVisualOffsetData {
	/**
	 * Stays null until setFeatureName is called.
	 */
	private String _featureName;
	/**
	 * These defaults hold only when a setter is never called. Ignore-snapshot starts true here,
	 * while CamLocateModelData starts it false, and automatic move is the reverse.
	 */
	private boolean _automaticMoveEnabled = false;
	private boolean _ignoreSnapshotPositionEnabled = true;
	private boolean _skipCloseSnapshotPositionEnabled = true;

	@SuppressWarnings("unused")
	public void setFeatureName(String featureName) {
		_featureName = featureName;
	}

	public String getFeatureName() {
		return _featureName;
	}

	@SuppressWarnings("unused")
	public boolean isAutomaticMoveEnabled() {
		return _automaticMoveEnabled;
	}

	public void setAutomaticMoveEnabled(boolean automaticMoveEnabled) {
		_automaticMoveEnabled = automaticMoveEnabled;
	}
	
	@SuppressWarnings("unused")
	public boolean isIgnoreSnapshotPositionEnabled() {
		return _ignoreSnapshotPositionEnabled;
	}

	@SuppressWarnings("unused")
	public void setIgnoreSnapshotPositionEnabled(
			boolean ignoreSnapshotPositionEnabled) {
		_ignoreSnapshotPositionEnabled = ignoreSnapshotPositionEnabled;
	}

	@SuppressWarnings("unused")
	public boolean isSkipCloseSnapshotPositionEnabled() {
		return _skipCloseSnapshotPositionEnabled;
	}

	public void setSkipCloseSnapshotPositionEnabled(
			boolean skipCloseSnapshotPositionEnabled) {
		_skipCloseSnapshotPositionEnabled = skipCloseSnapshotPositionEnabled;
	}
}
