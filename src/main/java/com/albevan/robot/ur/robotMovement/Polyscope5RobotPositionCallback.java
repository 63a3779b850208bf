/*
 * Adapts the project's RobotPositionCallback to the URCap API callback type, so URCap can report a
 * position chosen by the user; both the pose with its joint positions and a cancel are passed
 * unchanged to the wrapped callback.
 */
package com.albevan.robot.ur.robotMovement;

import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;

public class Polyscope5RobotPositionCallback extends com.ur.urcap.api.domain.userinteraction.RobotPositionCallback {
   private final RobotPositionCallback _robotPositionCallback;

   public Polyscope5RobotPositionCallback(RobotPositionCallback robotPositionCallback) {
      _robotPositionCallback = robotPositionCallback;
   }

   @Override
   public void onOk(Pose pose, JointPositions jointPositions) {
      _robotPositionCallback.onOk(pose, jointPositions);
   }

   @Override
   public void onCancel() {
      _robotPositionCallback.onCancel();
   }
}
