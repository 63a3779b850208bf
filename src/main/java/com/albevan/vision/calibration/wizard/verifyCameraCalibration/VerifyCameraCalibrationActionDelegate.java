/*
 * Callback for the verification step's outcome: accepted with the current calibration model data,
 * or rejected with no data.
 */
package com.albevan.vision.calibration.wizard.verifyCameraCalibration;

import com.albevan.vision.calibration.wizard.CalibrationModelData;

/**
 * Wizard action delegate.
 */
public interface VerifyCameraCalibrationActionDelegate
{
	void onCameraCalibrationAccepted(CalibrationModelData currentCameraConfiguration);

	void onCameraCalibrationRejected();
}
