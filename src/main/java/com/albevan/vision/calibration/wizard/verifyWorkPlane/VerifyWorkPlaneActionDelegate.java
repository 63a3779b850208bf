package com.albevan.vision.calibration.wizard.verifyWorkPlane;

import com.albevan.vision.calibration.wizard.CalibrationModelData;

/**
 * Notifies the caller if someone pressed Confirm by Accepting or Rejecting the result of work plane calibration.
 */
public interface VerifyWorkPlaneActionDelegate {
	/**
	 * Receives the controller's current model data when the user presses Accept.
	 */
	public void onWorkPlaneAccepted(CalibrationModelData newModelData);

	public void onWorkPlaneRejected();
}
