/*
 * Callback contract for the calibration plane service: the shared vision service events plus
 * delivery of a requested calibration plane's origin pose.
 */
package com.albevan.vision.calibration.wizard.movetoSPFromAnotherCalibration;

import com.albevan.robot.core.AlbevanPose;
import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

public interface MoveToSPFromAnotherCalibrationServiceObserver
    extends VisionServiceObserver
{
    void onCalibrationPlaneOriginReceived(AlbevanPose calibrationPlaneOrigin);
}
