package com.albevan.vision.snapshotPosition;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * Holds the snapshot position so that it can be used for the snapshot monitoring.
 *
 */
public class TeachingSnapshotPositionRepository {

	/**
	 * Empty until a position is set. The setter keeps the given list itself.
	 */
	private List<Double> _snapshotPosition = Lists.newArrayList();

	public List<Double> getSnapshotPosition() {
		return _snapshotPosition;
	}

	public void setSnapshotPosition(List<Double> snapshotPosition) {
		_snapshotPosition = snapshotPosition;
	}
}
