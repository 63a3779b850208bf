/*
 * Signals a failed motion command; unlike its sibling exceptions, it cannot be built from a
 * description alone.
 */
package com.albevan.vision.core.robot;

public class RobotMotionException extends RobotException {

    public RobotMotionException(String description, Exception exception){
        super(description, exception);
    }

    public RobotMotionException(Exception exception){
        super(exception);
    }

}
