// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.userinteraction.robot.movement;

import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;

public interface RobotMovement {
    void requestUserToMoveRobot(Pose pose, RobotMovementCallback callback);

    void requestUserToMoveRobot(JointPositions jointPositions, RobotMovementCallback callback);
}
