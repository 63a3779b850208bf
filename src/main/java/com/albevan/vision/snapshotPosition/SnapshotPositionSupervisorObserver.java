package com.albevan.vision.snapshotPosition;

/**
 * An observer to listen when the robot is outside or inside the snapshot position
 *
 */
public interface SnapshotPositionSupervisorObserver {

	/**
	 * The callback when the robot is outside the snapshot position
	 */
	void onRobotOutsideSnapshotPosition();

	/**
	 * The callback when the robot is inside the snapshot position
	 */
	void onRobotAtSnapshotPosition();

}
