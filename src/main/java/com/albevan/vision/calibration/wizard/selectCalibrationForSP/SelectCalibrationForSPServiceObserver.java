/*
 * Observer type for the snapshot-position selection service, adding no methods to
 * VisionServiceObserver.
 */
package com.albevan.vision.calibration.wizard.selectCalibrationForSP;

import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public interface SelectCalibrationForSPServiceObserver extends VisionServiceObserver
{
}
