/*
 * Turns core requests into URCap requests that ask the user to move the robot to a target, given
 * as a pose or as six joint values. Each public method picks a URCap callback, either an empty one
 * when the caller passes none or a wrapper forwarding completion, cancel and error to the caller.
 * It then calls the private overload for the same target type, which converts the target to the
 * URCap type and passes it to RobotMovement with that callback.
 */
package com.albevan.robot.ur.robotMovement;

import com.google.inject.Inject;
import com.albevan.copilot.features.multipointPath.multipointPathWaypoint.services.JointPositionsFormatter;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.core.Vector6D;
import com.albevan.robot.core.robotMovement.MoveRobotCallback;
import com.albevan.robot.core.robotMovement.MoveRobotController;
import com.albevan.robot.ur.pose.UrAlbevanPoseFactory;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovement;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovementCallback;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;

public class UrMoveRobotController implements MoveRobotController {
   private final RobotMovement _robotMovement;
   private final JointPositionsFormatter _jointPositionsFormatter;
   private final UrAlbevanPoseFactory _urAlbevanPoseFactory;
   private final UrRobotMovementCallbackFactory _urRobotMovementCallbackFactory;

   @Inject
   public UrMoveRobotController(RobotMovement robotMovement, JointPositionsFormatter jointPositionsFormatter, UrAlbevanPoseFactory urAlbevanPoseFactory, UrRobotMovementCallbackFactory urRobotMovementCallbackFactory) {
      this._robotMovement = robotMovement;
      this._jointPositionsFormatter = jointPositionsFormatter;
      this._urAlbevanPoseFactory = urAlbevanPoseFactory;
      this._urRobotMovementCallbackFactory = urRobotMovementCallbackFactory;
   }

   public void move(AlbevanPose pose) {
      // Without a caller callback, the movement's outcome is ignored.
      this.move(pose, this._urRobotMovementCallbackFactory.createEmptyCallback());
   }

   public void move(AlbevanPose pose, MoveRobotCallback moveRobotCallback) {
      // The factory result has static type RobotMovementCallback, which selects the private
      // overload; if it returned a MoveRobotCallback, this call would recurse into itself.
      this.move(pose, this._urRobotMovementCallbackFactory.create(moveRobotCallback));
   }

   public void move(Vector6D jointsPosition) {
      this.move(jointsPosition, this._urRobotMovementCallbackFactory.createEmptyCallback());
   }

   public void move(Vector6D jointsPosition, MoveRobotCallback moveRobotCallback) {
      this.move(jointsPosition, this._urRobotMovementCallbackFactory.create(moveRobotCallback));
   }

   private void move(AlbevanPose pose, RobotMovementCallback robotMovementCallback) {
      Pose urPose = this._urAlbevanPoseFactory.toUrPose(pose);
      this._robotMovement.requestUserToMoveRobot(urPose, robotMovementCallback);
   }

   private void move(Vector6D jointsPosition, RobotMovementCallback robotMovementCallback) {
      // The vector is converted by the formatter before the request, just as the pose path uses
      // the pose factory.
      JointPositions urJointPositions = this._jointPositionsFormatter.vectorToJointPositions(jointsPosition);
      this._robotMovement.requestUserToMoveRobot(urJointPositions, robotMovementCallback);
   }
}
