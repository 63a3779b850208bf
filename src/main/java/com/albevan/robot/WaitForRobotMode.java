/*
 * Blocks the calling thread until the realtime client reports a robot mode from a given set, then
 * optionally waits a fixed extra delay. call registers this object as a listener and polls a
 * volatile flag, which robotModeChanged clears on the listener's thread. The listener is removed
 * on both normal and interrupted exit. Safety mode and program state events are ignored.
 */
package com.albevan.robot;

import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;

import java.util.EnumSet;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaitForRobotMode implements Callable<Void>, RealtimeClientListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(WaitForRobotMode.class);

    private static final int ROBOT_MODE_SLEEP_MS = 50;

    private final RealtimeClientListenersService _realtimeClientListenerService;
    private final EnumSet<RobotMode> _desiredRobotModes;
    private final int _delayAfterRobotModeMs;
    /**
     * Only robotModeChanged sets this to false, and nothing resets it, so a later call returns
     * after just the delay.
     */
    private volatile boolean _waitForRobotMode;

    public WaitForRobotMode(RealtimeClientListenersService realtimeClientListenerService,
                            EnumSet<RobotMode> desiredRobotModes) {
        this(realtimeClientListenerService, desiredRobotModes, 0);
    }

    public WaitForRobotMode(RealtimeClientListenersService realtimeClientListenerService,
                            EnumSet<RobotMode> desiredRobotModes, int delayAfterMs) {
        _realtimeClientListenerService = realtimeClientListenerService;
        // Copying the set means later changes to the caller's set do not change which modes end
        // the wait.
        _desiredRobotModes = EnumSet.copyOf(desiredRobotModes);
        _delayAfterRobotModeMs = delayAfterMs;
        _waitForRobotMode = true;
    }

    /**
     * Any mode in the set ends the wait; other modes leave the flag as it is, even after a desired
     * mode has been seen.
     */
    public void robotModeChanged(RobotMode mode) {
        if (_desiredRobotModes.contains(mode)) {
            _waitForRobotMode = false;
        }
    }

    public void safetyModeChanged(SafetyMode mode) {}

    public void programStateChanged(ProgramState state) {}

    @Override
    public Void call() {
        _realtimeClientListenerService.addListener(this);

        while (_waitForRobotMode) {
            try {
                // Polls every 50 ms with no time limit, so this returns only after a desired mode
                // is reported or the thread is interrupted.
                Thread.sleep(ROBOT_MODE_SLEEP_MS);
            } catch (InterruptedException e) {
                LOGGER.error("Wait for robot sleep failed", e);
                // Restores the interrupt status that sleep cleared so the caller can see it, and
                // skips the extra delay.
                Thread.currentThread().interrupt();
                _realtimeClientListenerService.removeListener(this);
                return null;
            }
        }

        if (_delayAfterRobotModeMs > 0) {
            try {
                Thread.sleep(_delayAfterRobotModeMs);
            } catch (InterruptedException ex) {
                LOGGER.error("Delay after robot mode sleep failed", ex);
            }
        }

        _realtimeClientListenerService.removeListener(this);

        return null;
    }
}
