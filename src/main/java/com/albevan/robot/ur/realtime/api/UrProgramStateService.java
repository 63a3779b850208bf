/*
 * Passes realtime program-state events on to core ProgramStateReceiver objects, reducing each
 * state to a single stopped flag. The latest state is cached, and on every change each registered
 * receiver is told whether the program is stopped.
 */
package com.albevan.robot.ur.realtime.api;

import com.albevan.robot.core.program.ProgramStateReceiver;
import com.albevan.robot.core.program.ProgramStateService;

import java.util.concurrent.CopyOnWriteArrayList;

public class UrProgramStateService extends ProgramStateListener implements ProgramStateService {
    /**
     * Copy-on-write lets receivers be added or removed while a notification loop is running,
     * without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<ProgramStateReceiver> _receivers;
    /**
     * Starts as stopped, so isProgramStopped is true before any event arrives.
     */
    private ProgramState _state = ProgramState.PROGRAM_STATE_STOPPED;

    public UrProgramStateService() {
        _receivers = new CopyOnWriteArrayList<>();
    }

    @Override
    public void programStateChanged(ProgramState programState) {
        _state = programState;
        for (ProgramStateReceiver receiver : _receivers) {
            // Receivers are notified on every event, even when the flag stays the same; for
            // example, PLAYING followed by PAUSED sends false twice.
            receiver.setProgramStopped(isProgramStopped());
        }
    }

    @Override
    public boolean isProgramStopped() {
        // Only STOPPED counts; STOPPING, PAUSED and UNKNOWN all report false.
        return (_state == ProgramState.PROGRAM_STATE_STOPPED);
    }

    @Override
    public void addReceiver(ProgramStateReceiver receiver) {
        _receivers.add(receiver);
    }

    @Override
    public void removeReceiver(ProgramStateReceiver receiver) {
        _receivers.remove(receiver);
    }
}
