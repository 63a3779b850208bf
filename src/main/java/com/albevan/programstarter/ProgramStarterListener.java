package com.albevan.programstarter;

/**
 * Listener used to program start events.
 */
public interface ProgramStarterListener {
    /**
     * Executed before a program is scheduled to start.<br>
     * This method should be short and complete as quickly as possible.<br>
     */
    public void onBeforeProgramStart();
}
