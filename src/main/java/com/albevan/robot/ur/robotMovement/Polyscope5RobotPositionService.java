/*
 * Asks URCap's user interaction to let the user pick a robot position and delivers the outcome to
 * a project callback. The factory first wraps that callback into the URCap type, and the result
 * arrives only through the callback, never as a return value.
 */
package com.albevan.robot.ur.robotMovement;

import com.google.inject.Inject;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;

public class Polyscope5RobotPositionService implements RobotPositionService {
   private final UserInteraction _userInteraction;
   private final Polyscope5RobotPositionCallbackFactory _callbackFactory;

   @Inject
   public Polyscope5RobotPositionService(UserInteraction userInteraction, Polyscope5RobotPositionCallbackFactory callbackFactory) {
      this._userInteraction = userInteraction;
      this._callbackFactory = callbackFactory;
   }

   @Override
   public void getUserDefinedRobotPosition(RobotPositionCallback callback) {
      Polyscope5RobotPositionCallback polyscope5RobotPositionCallback = _callbackFactory.create(callback);
      _userInteraction.getUserDefinedRobotPosition(polyscope5RobotPositionCallback);
   }
}
