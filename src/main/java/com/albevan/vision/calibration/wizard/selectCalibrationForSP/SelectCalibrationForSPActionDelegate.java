/*
 * Receives the wizard model once a calibration is picked on the snapshot-position selection page.
 */
package com.albevan.vision.calibration.wizard.selectCalibrationForSP;

import com.albevan.vision.calibration.wizard.CalibrationModelData;

public interface SelectCalibrationForSPActionDelegate
{
    void onCalibrationForSPSelected(CalibrationModelData calibrationModelData);
}
