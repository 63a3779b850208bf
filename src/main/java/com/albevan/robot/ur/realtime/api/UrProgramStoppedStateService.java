/*
 * Turns program-state changes into a single stopped/not-stopped flag and pushes that flag to
 * registered listeners. programStateChanged records the new state first and then calls each
 * listener with isProgramStopped(). Before the first change the state counts as stopped. Listeners
 * are kept in a copy-on-write set, so a duplicate add is ignored, and adding or removing one
 * during a notification leaves the loop already in progress untouched.
 */
package com.albevan.robot.ur.realtime.api;

import com.albevan.robot.core.program.ProgramStoppedStateListener;
import com.albevan.robot.core.program.ProgramStoppedStateService;

import java.util.concurrent.CopyOnWriteArraySet;

public class UrProgramStoppedStateService extends ProgramStateListener implements ProgramStoppedStateService {

    private final CopyOnWriteArraySet<ProgramStoppedStateListener> _receivers;
    private ProgramState _state = ProgramState.PROGRAM_STATE_STOPPED;

    public UrProgramStoppedStateService() {
        _receivers = new CopyOnWriteArraySet<>();
    }

    @Override
    public void programStateChanged(ProgramState state) {
        _state = state;
        // Every state change notifies all listeners, even a move between two non-stopped states,
        // so a listener can receive the same flag several times in a row.
        for(ProgramStoppedStateListener receiver : _receivers)
            receiver.onProgramStateChanged(isProgramStopped());
    }

    @Override
    public boolean isProgramStopped() {
        return _state == ProgramState.PROGRAM_STATE_STOPPED;
    }

    @Override
    public void addListener(ProgramStoppedStateListener receiver) {
        _receivers.add(receiver);
    }

    @Override
    public void removeListener(ProgramStoppedStateListener receiver) {
        _receivers.remove(receiver);
    }
}
