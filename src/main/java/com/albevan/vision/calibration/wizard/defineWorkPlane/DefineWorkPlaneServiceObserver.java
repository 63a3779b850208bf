/*
 * Callbacks for the outcome of an asynchronous calibration update, on top of the general vision
 * service observer events.
 */
package com.albevan.vision.calibration.wizard.defineWorkPlane;

import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public interface DefineWorkPlaneServiceObserver extends VisionServiceObserver
{
    void onUpdateCalibrationSucceeded(VisionContextCalibration calibration);

    void onUpdateCalibrationFailed();
}
