/*
 * Callbacks that DefineSnapshotPositionService fires: the alignment grid and camera poses (each
 * position followed by orientation) or their absence, and the result of cloning a calibration.
 */
package com.albevan.vision.calibration.wizard.defineSnapshotPosition;

import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

import java.util.List;

public interface DefineSnapshotPositionServiceObserver extends VisionServiceObserver
{
    void onGridPoseForAlignmentReceived(List<Double> gridPose, List<Double> cameraPose);

    void onGridPoseForAlignmentNotReceived();

    void onCloneCalibrationSucceeded(VisionContextCalibration calibration);

    void onCloneCalibrationFailed();

}
