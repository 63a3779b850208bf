/*
 * A request failure built from a description only, catchable as RobotRequestException.
 */
package com.albevan.vision.core.robot;

public class RobotPoseUnreachableException extends RobotRequestException {

    public RobotPoseUnreachableException(String description) {
        super(description);
    }
}
