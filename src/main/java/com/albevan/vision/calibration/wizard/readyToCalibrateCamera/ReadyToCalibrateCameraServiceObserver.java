/*
 * Observer type for this service's notifications; it adds nothing to VisionServiceObserver.
 */
package com.albevan.vision.calibration.wizard.readyToCalibrateCamera;

import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public interface ReadyToCalibrateCameraServiceObserver extends VisionServiceObserver {
}
