/*
 * Robot safety states: normal, reduced, recovery, protective, safeguard and emergency stops,
 * violation, fault and unknown.
 */
package com.albevan.robot.ur.realtime.api;

public enum SafetyMode {

    SAFETY_MODE_NORMAL,
    SAFETY_MODE_REDUCED,
    SAFETY_MODE_PROTECTIVE_STOP,
    SAFETY_MODE_RECOVERY,
    SAFETY_MODE_SAFEGUARD_STOP,
    SAFETY_MODE_SYSTEM_EMERGENCY_STOP,
    SAFETY_MODE_ROBOT_EMERGENCY_STOP,
    SAFETY_MODE_VIOLATION,
    SAFETY_MODE_FAULT,
    SAFETY_MODE_UNKNOWN
}
