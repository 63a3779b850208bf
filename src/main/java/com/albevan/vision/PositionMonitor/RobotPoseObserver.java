/*
 * Callback contract for entering or leaving the monitored pose.
 */
package com.albevan.vision.PositionMonitor;

public interface RobotPoseObserver {

  public void onRobotAtMonitoredPose();

  public void onRobotOutsideMonitoredPose();
}
