/*
 * Observer type for the work-plane selection service, adding no methods to VisionServiceObserver.
 */
package com.albevan.vision.calibration.wizard.selectCalibrationForWorkPlane;

import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public interface SelectCalibrationForWorkPlaneServiceObserver extends VisionServiceObserver
{
}
