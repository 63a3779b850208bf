/*
 * Converts find-visual-offset settings between FindVisualOffsetData and
 * SerializableFindVisualOffsetData by copying the same four fields one-to-one in each direction.
 * The two methods mirror each other, so a field added to one form must be copied in both methods
 * or it is lost on a round trip.
 */
package com.albevan.vision.tags.serialization.program.locate;

import com.google.inject.Inject;
import com.albevan.vision.tags.FindVisualOffsetData;

public class FindVisualOffsetDataAssembler {

	/**
	 * The assembler holds no state, so one injected instance can serve any number of conversions.
	 */
	@Inject
	public FindVisualOffsetDataAssembler() {
		super();
	}

	/**
	 * Builds a new object on every call; a null argument throws NullPointerException at the first
	 * getter.
	 */
	public FindVisualOffsetData toFindVisualOffsetData(SerializableFindVisualOffsetData serializableFindVisualOffsetData) {
		FindVisualOffsetData visualOffsetData = new FindVisualOffsetData();
		
		visualOffsetData.setFeatureName(serializableFindVisualOffsetData.getFeatureName());
		visualOffsetData.setAutomaticMoveEnabled(serializableFindVisualOffsetData.isAutomaticMoveEnabled());
		visualOffsetData.setIgnoreSnapshotPositionEnabled(serializableFindVisualOffsetData.isIgnoreSnapshotPositionEnabled());
		visualOffsetData.setSkipCloseSnapshotPositionEnabled(serializableFindVisualOffsetData.isSkipCloseSnapshotPositionEnabled());
		
		return visualOffsetData;
	}

	/**
	 * Every flag is read from the source, so the serializable defaults (ignore and skip true) are
	 * always overwritten here.
	 */
	public SerializableFindVisualOffsetData toSerializableFindVisualOffsetData(FindVisualOffsetData findVisualOffsetData) {
		SerializableFindVisualOffsetData serializableSerializableFindVisualOffsetData = new SerializableFindVisualOffsetData();
		
		serializableSerializableFindVisualOffsetData.setFeatureName(findVisualOffsetData.getFeatureName());
		serializableSerializableFindVisualOffsetData.setAutomaticMoveEnabled(findVisualOffsetData.isAutomaticMoveEnabled());
		serializableSerializableFindVisualOffsetData.setIgnoreSnapshotPositionEnabled(findVisualOffsetData.isIgnoreSnapshotPositionEnabled());
		serializableSerializableFindVisualOffsetData.setSkipCloseSnapshotPositionEnabled(findVisualOffsetData.isSkipCloseSnapshotPositionEnabled());
		
		return serializableSerializableFindVisualOffsetData;
	}
}
