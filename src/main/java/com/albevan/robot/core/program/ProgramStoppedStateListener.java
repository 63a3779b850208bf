/*
 * Callback contract taking one boolean that tells whether the program is stopped.
 */
package com.albevan.robot.core.program;

public interface ProgramStoppedStateListener {
    void onProgramStateChanged(boolean isProgramStopped);
}
