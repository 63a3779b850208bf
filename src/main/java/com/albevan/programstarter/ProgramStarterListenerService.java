/*
 * Declares how callers read, add and remove the listeners that are notified before a program
 * starts.
 */
package com.albevan.programstarter;

import java.util.List;

public interface ProgramStarterListenerService {

    public List<ProgramStarterListener> getListeners();

    public void addListener(ProgramStarterListener programStarterListener);

    public void removeListener(ProgramStarterListener programStarterListener);

}
