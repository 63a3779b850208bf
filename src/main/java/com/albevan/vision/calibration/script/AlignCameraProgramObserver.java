/*
 * Callback contract for alignment program errors and newly set alignment poses.
 */
package com.albevan.vision.calibration.script;

import java.util.List;

public interface AlignCameraProgramObserver {
    void onAlignProgramError(Exception e);

    void onAlignmentPoseSet(List<Double> alignmentPose);
}
