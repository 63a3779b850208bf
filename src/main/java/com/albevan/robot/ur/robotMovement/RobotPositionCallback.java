/*
 * Receives a user-chosen position; onCancel does nothing by default, so only onOk must be
 * implemented.
 */
package com.albevan.robot.ur.robotMovement;

import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;

public interface RobotPositionCallback {
   void onOk(Pose pose, JointPositions jointPositions);

   default void onCancel() {
   }
}
