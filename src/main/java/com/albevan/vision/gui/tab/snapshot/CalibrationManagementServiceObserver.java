/*
 * Callback contract that adds a completion notification to the select-calibration observer
 * callbacks; CalibrationManagementService calls it with the wizard's resulting CalibrationData.
 */
package com.albevan.vision.gui.tab.snapshot;

import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.calibration.gui.common.SelectCalibrationServiceObserver;

public interface CalibrationManagementServiceObserver extends SelectCalibrationServiceObserver {
    public abstract void onCalibrationComplete(CalibrationData calibrationData);
}
