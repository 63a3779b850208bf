/*
 * Provides the polling loop shared by the monitors. run marks the task as monitoring and calls
 * initializeMonitor once. It then repeats updateMonitor followed by a sleep of
 * _updateFequencyInMs, 250 ms by default. Subclasses read the tool pose through getCurrentTcpPose
 * and publish changes through the inherited property-change support. stopMonitoring only clears
 * the flag, so the loop ends at its next check.
 */
package com.albevan.vision.PositionMonitor;

import com.albevan.vision.beans.PropertyChangeable;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.vision.core.robot.RobotDataException;
import com.albevan.vision.core.robot.RobotDataProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RobotMonitoringTask extends PropertyChangeable implements Runnable {

  /**
   * Tolerance shared by subclasses for pose comparisons and, in RobotPoseMonitor, for the rotation
   * distance.
   */
  protected static final double DELTA_POSE_EQUALITY = 0.01;
  private static final int UPDATE_RATE_MS = 250;
  private static final Logger LOGGER =
      LoggerFactory.getLogger(RobotMonitoringTask.class.getName());

  protected final RobotDataProvider _robotDataProvider;
  protected int _updateFequencyInMs;
  private volatile boolean _keepMonitoring;
  private volatile Object _runToken;

  public RobotMonitoringTask(RobotDataProvider robotDataProvider) {
    _updateFequencyInMs = UPDATE_RATE_MS;
    _robotDataProvider = robotDataProvider;
  }

  abstract void updateMonitor();

  public boolean isMonitoring() {
    return _keepMonitoring;
  }

  public void stopMonitoring() {
    _keepMonitoring = false;
  }

  @Override
  public void run() {
    // Each run gets its own token. If run is entered again on this task, the newer token replaces
    // the old one and the older loop exits at its next check, leaving one loop active.
    Object token = new Object();
    _runToken = token;
    _keepMonitoring = true;
    initializeMonitor();
    while (_keepMonitoring && _runToken == token) {
      updateMonitor();
      try {
        Thread.sleep((long) _updateFequencyInMs);
      } catch (InterruptedException e) {
        // An interrupt does not end the loop; only stopMonitoring or a newer run does.
        LOGGER.warn("The RobotMonitoringTask has been interrupted while sleeping", e);
      }
    }
  }

  protected void initializeMonitor() {
    // Do nothing
  }

  protected AlbevanPose getCurrentTcpPose() {
    AlbevanPose currentTcpPose;
    try {
      currentTcpPose = _robotDataProvider.getTcpPose();
    } catch (RobotDataException exception) {
      LOGGER.error(exception.getMessage(), exception);
      // A failed read yields AlbevanPose.zero() instead of ending the loop.
      currentTcpPose = AlbevanPose.zero();
    }
    return currentTcpPose;
  }
}
