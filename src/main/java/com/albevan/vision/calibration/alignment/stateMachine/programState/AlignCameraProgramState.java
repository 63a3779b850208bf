/*
 * Names the states of the camera alignment program. Every constant's string equals its own name,
 * so toString gives the same text as name() when a state is exchanged as a string.
 */
package com.albevan.vision.calibration.alignment.stateMachine.programState;

public enum AlignCameraProgramState {

	UNKNOWN("UNKNOWN"),
	DONE("DONE"),
	STARTED("STARTED"),
	ALIGN_SNAP_ANGLES_CAMERA("ALIGN_SNAP_ANGLES_CAMERA"),
	ALIGN_SNAP_ANGLES_FLANGE("ALIGN_SNAP_ANGLES_FLANGE"),
	ALIGN_CAMERA_TO_CALIBRATION_PLANE("ALIGN_CAMERA_TO_CALIBRATION_PLANE"),
	ALIGNMENT_IN_PROGRESS("ALIGNMENT_IN_PROGRESS"),
	ALIGNMENT_DONE("ALIGNMENT_DONE"),
	DONE_ERROR("DONE_ERROR"),
	DONE_WARNING("DONE_WARNING"),
	DONE_SUCCESS("DONE_SUCCESS");

	private final String _state;

	AlignCameraProgramState(String state) {
		_state = state;
	}

	@Override
	public String toString() {
		return _state;
	}
}
