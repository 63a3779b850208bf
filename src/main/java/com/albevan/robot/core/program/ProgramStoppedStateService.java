/*
 * Exposes the stopped flag and lets callers add and remove ProgramStoppedStateListener callbacks.
 */
package com.albevan.robot.core.program;

public interface ProgramStoppedStateService {
    boolean isProgramStopped();

    void addListener(ProgramStoppedStateListener listener);

    void removeListener(ProgramStoppedStateListener listener);
}
