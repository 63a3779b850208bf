package com.albevan.robot.ur.realtime.api;

/**
 * Receives robot mode, safety mode and program state changes; extend ProgramStateListener to
 * handle only program state.
 */
public interface RealtimeClientListener {

    void robotModeChanged(RobotMode robotMode);

    void safetyModeChanged(SafetyMode safetyMode);

    void programStateChanged(ProgramState programState);

}
