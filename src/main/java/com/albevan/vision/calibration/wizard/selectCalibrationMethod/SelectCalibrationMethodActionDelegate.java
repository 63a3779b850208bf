/*
 * Callbacks for the calibration-method page, one for each choice: a new snapshot position, a new
 * work plane or a new camera calibration, each receiving the wizard model.
 */
package com.albevan.vision.calibration.wizard.selectCalibrationMethod;

import com.albevan.vision.calibration.wizard.CalibrationModelData;

public interface SelectCalibrationMethodActionDelegate
{
    void onCreateNewSnapshotPosition(CalibrationModelData calibrationModelData);

    void onCreateNewWorkPlane(CalibrationModelData calibrationModelData);

    void onCreateNewCameraCalibration(CalibrationModelData calibrationModelData);
}
