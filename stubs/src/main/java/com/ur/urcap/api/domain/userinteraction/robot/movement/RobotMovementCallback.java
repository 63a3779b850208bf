// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.userinteraction.robot.movement;

public interface RobotMovementCallback {
    void onComplete(MovementCompleteEvent event);

    void onCancel(MovementCancelEvent event);

    void onError(MovementErrorEvent event);
}
