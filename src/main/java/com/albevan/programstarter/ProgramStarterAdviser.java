package com.albevan.programstarter;

/**
 * Notifies listeners that the program may be started.<br>
 */
public interface ProgramStarterAdviser {
    /**
     * Implementations notify their listeners before a program is scheduled to start.
     */
    public void adviseProgramStart();
}
