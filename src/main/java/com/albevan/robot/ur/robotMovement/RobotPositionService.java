/*
 * Requests a robot position from the user, reported through the callback.
 */
package com.albevan.robot.ur.robotMovement;

public interface RobotPositionService {
   void getUserDefinedRobotPosition(RobotPositionCallback callback);
}
