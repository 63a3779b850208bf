/*
 * Callback contract through which the camera calibration step reports cancellation, or completion
 * with its calibration data and captured images.
 */
package com.albevan.vision.calibration.wizard.calibratingCamera;

import com.albevan.vision.calibration.wizard.CalibrationModelData;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

public interface CalibratingCameraActionDelegate {

    public void onCameraCalibrationCanceled();

    void onCameraCalibrationComplete(CalibrationModelData calibrationModelData, ArrayList<BufferedImage> images);
}
