/*
 * Builds URCap movement callbacks: one forwarding to a project callback and one ignoring every
 * outcome. Each call returns a new anonymous instance.
 */
package com.albevan.robot.ur.robotMovement;

import com.albevan.robot.core.robotMovement.MoveRobotCallback;
import com.ur.urcap.api.domain.userinteraction.robot.movement.MovementCancelEvent;
import com.ur.urcap.api.domain.userinteraction.robot.movement.MovementCompleteEvent;
import com.ur.urcap.api.domain.userinteraction.robot.movement.MovementErrorEvent;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovementCallback;

public class UrRobotMovementCallbackFactory {
   public UrRobotMovementCallbackFactory() {
   }

   /**
    * Each of the three URCap events maps to the same-named MoveRobotCallback method; the event
    * objects are dropped, so callers learn only which outcome happened.
    */
   public RobotMovementCallback create(final MoveRobotCallback moveRobotCallback) {
      return new RobotMovementCallback() {
         public void onComplete(MovementCompleteEvent movementCompleteEvent) {
            moveRobotCallback.onComplete();
         }

         public void onCancel(MovementCancelEvent event) {
            moveRobotCallback.onCancel();
         }

         public void onError(MovementErrorEvent event) {
            moveRobotCallback.onError();
         }
      };
   }

   /**
    * UrMoveRobotController uses this when the caller supplies no callback, so RobotMovement still
    * receives a callback object.
    */
   public RobotMovementCallback createEmptyCallback() {
      return new RobotMovementCallback() {
         public void onComplete(MovementCompleteEvent movementCompleteEvent) {
         }

         public void onCancel(MovementCancelEvent event) {
         }

         public void onError(MovementErrorEvent event) {
         }
      };
   }
}
