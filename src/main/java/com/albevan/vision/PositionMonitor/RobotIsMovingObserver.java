/*
 * Callback contract for being told when the robot starts or stops moving.
 */
package com.albevan.vision.PositionMonitor;

public interface RobotIsMovingObserver {

  public void robotStartedToMove();

  public void robotStoppedToMove();
}
