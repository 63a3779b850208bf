/*
 * Robot model types, with UNKNOWN alongside the six listed models.
 */
package com.albevan.robot.ur.services;

public enum UrRobotType {
    UNKNOWN,
    UR3,
    UR5,
    UR10,
    UR16,
    UR20,
    UR30
}
