// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.userinteraction;

import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovement;

public interface UserInteraction {
    KeyboardInputFactory getKeyboardInputFactory();

    InputValidationFactory getInputValidationFactory();

    RobotMovement getRobotMovement();

    void getUserDefinedRobotPosition(RobotPositionCallback callback);
}
