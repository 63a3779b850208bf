package com.albevan.vision.calibration.wizard.verifyCameraCalibration;

import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

/**
 * Wizard step service observer.
 */
public interface VerifyCameraCalibrationServiceObserver extends VisionServiceObserver
{
}
