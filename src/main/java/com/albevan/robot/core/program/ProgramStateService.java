/*
 * Reports whether the program is stopped and adds or removes receivers.
 */
package com.albevan.robot.core.program;

public interface ProgramStateService {
    boolean isProgramStopped();

    void addReceiver(ProgramStateReceiver receiver);

    void removeReceiver(ProgramStateReceiver receiver);
}
