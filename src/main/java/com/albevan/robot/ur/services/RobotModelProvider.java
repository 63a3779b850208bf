/*
 * Exposes the robot model both as a UrRobotType and as checks for two specific models.
 */
package com.albevan.robot.ur.services;

public interface RobotModelProvider {

    boolean isUr20();

    boolean isUr30();

    UrRobotType getRobotType();
}
