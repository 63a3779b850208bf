/*
 * Callback the service makes from its background thread after a refresh, add or delete finishes.
 */
package com.albevan.vision.calibration.gui.common;

import com.albevan.vision.base.BaseServiceObserver;

public interface SelectCalibrationServiceObserver extends BaseServiceObserver {
    void onCalibrationUpdated();
}
