/*
 * Listener base that ignores robot and safety mode changes, so subclasses implement only
 * programStateChanged.
 */
package com.albevan.robot.ur.realtime.api;

public abstract class ProgramStateListener implements RealtimeClientListener {
    @Override
    public void robotModeChanged(RobotMode robotMode) {
    }

    @Override
    public void safetyModeChanged(SafetyMode safetyMode) {
    }

    @Override
    public abstract void programStateChanged(ProgramState programState);
}
