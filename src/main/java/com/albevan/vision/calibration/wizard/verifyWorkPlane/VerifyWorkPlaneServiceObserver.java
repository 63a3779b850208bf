/*
 * Marks observers of the work plane verification service for the shared vision service observer
 * mechanism.
 */
package com.albevan.vision.calibration.wizard.verifyWorkPlane;

import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public interface VerifyWorkPlaneServiceObserver extends VisionServiceObserver {

}
