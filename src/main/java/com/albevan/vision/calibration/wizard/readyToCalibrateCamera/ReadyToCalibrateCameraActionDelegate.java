/*
 * Callback through which this step hands its calibration model data onward once calibration
 * starts.
 */
package com.albevan.vision.calibration.wizard.readyToCalibrateCamera;

import com.albevan.vision.calibration.wizard.CalibrationModelData;

public interface ReadyToCalibrateCameraActionDelegate {
    void onCameraCalibrationStarted(CalibrationModelData selectedCalibrationType);
}
