/*
 * Signals a failed robot request, carrying a message, a cause or both;
 * RobotPoseUnreachableException narrows it.
 */
package com.albevan.vision.core.robot;

public class RobotRequestException extends RobotException {

    public RobotRequestException(String description) {
        super(description);
    }

    public RobotRequestException(String description, Exception exception) {
        super(description, exception);
    }

    public RobotRequestException(Exception exception) {
        super(exception);
    }
}
