/*
 * Robot operating modes, from disconnected and booting through powered, idle, backdrive and
 * running, plus firmware update and unknown.
 */
package com.albevan.robot.ur.realtime.api;

public enum RobotMode {
    ROBOT_MODE_DISCONNECTED,
    ROBOT_MODE_CONFIRM_SAFETY,
    ROBOT_MODE_BOOTING,
    ROBOT_MODE_POWER_OFF,
    ROBOT_MODE_POWER_ON,
    ROBOT_MODE_IDLE,
    ROBOT_MODE_BACKDRIVE,
    ROBOT_MODE_RUNNING,
    ROBOT_MODE_UPDATING_FIRMWARE,
    ROBOT_MODE_UNKNOWN
}
