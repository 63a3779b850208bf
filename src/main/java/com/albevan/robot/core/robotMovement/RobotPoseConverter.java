package com.albevan.robot.core.robotMovement;

import com.albevan.robot.core.AlbevanPose;

/**
 * Converts between the core pose and the robot's text form of a pose.
 */
public interface RobotPoseConverter {
    AlbevanPose convertToAlbevanPose(String pose) throws IllegalArgumentException;

    String convertToString(AlbevanPose albevanPose);
}
