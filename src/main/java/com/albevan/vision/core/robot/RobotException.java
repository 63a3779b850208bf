package com.albevan.vision.core.robot;

/**
 * RobotException that should be used as base class for all errors thrown by Robot-related classes
 */
public class RobotException extends Exception {

    public RobotException(String description){
        super(description);
    }

    /**
     * Keeps the cause, so callers that catch RobotException still see the underlying failure.
     */
    public RobotException(String description, Exception exception) {
        super(description, exception);
    }

    public RobotException(Exception exception){
        super(exception);
    }

}
