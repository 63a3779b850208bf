/*
 * Receives the wizard model once a calibration is picked on the work-plane selection page.
 */
package com.albevan.vision.calibration.wizard.selectCalibrationForWorkPlane;

import com.albevan.vision.calibration.wizard.CalibrationModelData;

public interface SelectCalibrationForWorkPlaneActionDelegate
{
    void onCalibrationForWorkPlaneSelected(CalibrationModelData calibrationModelData);
}
