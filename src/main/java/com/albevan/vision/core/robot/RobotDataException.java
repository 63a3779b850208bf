/*
 * Signals a failure to read robot data, carrying a message, a cause or both; it can be caught as a
 * RobotException.
 */
package com.albevan.vision.core.robot;

public class RobotDataException extends RobotException {

    public RobotDataException(String description) {
        super(description);
    }

    public RobotDataException(String description, Exception exception) {
        super(description, exception);
    }

    public RobotDataException(Exception exception) {
        super(exception);
    }

}
