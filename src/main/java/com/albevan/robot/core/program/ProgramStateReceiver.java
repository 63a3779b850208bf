/*
 * Receives one boolean telling whether the program is stopped.
 */
package com.albevan.robot.core.program;

public interface ProgramStateReceiver {
    void setProgramStopped(boolean isProgramStopped);
}
