/*
 * Program execution states, including the transitional stopping, pausing and resuming states.
 */
package com.albevan.robot.ur.realtime.api;

public enum ProgramState {
    PROGRAM_STATE_STOPPED,
    PROGRAM_STATE_PLAYING,
    PROGRAM_STATE_PAUSED,
    PROGRAM_STATE_UNKNOWN,
    PROGRAM_STATE_STOPPING,
    PROGRAM_STATE_PAUSING,
    PROGRAM_STATE_RESUMING;
}
