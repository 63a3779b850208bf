/*
 * Wraps a project callback in the URCap adapter; each call builds a new one.
 */
package com.albevan.robot.ur.robotMovement;

public class Polyscope5RobotPositionCallbackFactory {
   public Polyscope5RobotPositionCallback create(RobotPositionCallback robotPositionCallback) {
      return new Polyscope5RobotPositionCallback(robotPositionCallback);
   }
}
