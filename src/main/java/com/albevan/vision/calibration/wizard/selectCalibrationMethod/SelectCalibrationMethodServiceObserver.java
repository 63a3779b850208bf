/*
 * Observer type for the calibration-method service, adding no methods to VisionServiceObserver.
 */
package com.albevan.vision.calibration.wizard.selectCalibrationMethod;

import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public interface SelectCalibrationMethodServiceObserver extends VisionServiceObserver
{
}
