package com.albevan.robot.core.robotMovement;

/**
 * Tells only which outcome the requested move had.
 */
public interface MoveRobotCallback {
    void onComplete();

    void onCancel();

    void onError();
}
