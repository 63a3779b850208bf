package com.albevan.robot.ur.realtime.api;

/**
 * Receives robot mode, safety mode, program state and safety status changes; extend ProgramStateListener to
 * handle only program state.
 */
public interface RealtimeClientListener {

    void robotModeChanged(RobotMode robotMode);

    void safetyModeChanged(SafetyMode safetyMode);

    void programStateChanged(ProgramState programState);

    default void safetyStatusChanged(SafetyStatus safetyStatus) {
    }

}
