package com.albevan.vision.calibration.stateMachine.programState;

/**
 * States reported by the calibration script. The script is given each constant's name as the
 * text to report, and the program turns that text back into the constant with valueOf.
 */
public enum CalibrationProgramState {
	UNKNOWN,
	STARTED,
	DONE_SUCCESS,
	DONE_ERROR,
	DONE_WARNING,
	AUTO_FOCUS_IN_PROGRESS,
	AUTO_FOCUS_DONE,
	DELTA_X_IN_PROGRESS,
	DELTA_Y_IN_PROGRESS,
	DELTA_Z_IN_PROGRESS,
	DELTA_RX_IN_PROGRESS,
	DELTA_RY_IN_PROGRESS,
	DELTA_RZ_IN_PROGRESS,
	DELTA_X_DONE,
	DELTA_Y_DONE,
	DELTA_Z_DONE,
	DELTA_RX_DONE,
	DELTA_RY_DONE,
	DELTA_RZ_DONE,
	CENTERING_IN_PROGRESS,
	CENTERING_NEW_STEP,
	CENTERING_DONE,
	CALIBRATING_IN_PROGRESS,
	NEW_CALIBRATION_POSE,
	VALIDATING_IN_PROGRESS,
	NEW_VALIDATION_POSE
}
