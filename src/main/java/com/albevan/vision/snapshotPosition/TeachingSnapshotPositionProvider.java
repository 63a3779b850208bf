/*
 * Reads the repository's list on each get and returns that list itself, so a position set later
 * through setSnapshotPosition reaches the monitor on its next check.
 */
package com.albevan.vision.snapshotPosition;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.List;

/**
 * Provides the snapshot position stored in the TeachingSnapshotPositionRepository.
 *
 */
public class TeachingSnapshotPositionProvider implements Provider<List<Double>> {

	private final TeachingSnapshotPositionRepository _snapshotPositionRepository;

	@Inject
	public TeachingSnapshotPositionProvider(TeachingSnapshotPositionRepository snapshotPositionRepository) {
		_snapshotPositionRepository = snapshotPositionRepository;
	}

	@Override
	public List<Double> get() {
		return _snapshotPositionRepository.getSnapshotPosition();
	}
}
