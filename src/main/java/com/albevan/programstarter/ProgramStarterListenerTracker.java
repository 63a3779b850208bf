/*
 * Keeps program-start listeners in a copy-on-write list, and adviseProgramStart calls each
 * listener's onBeforeProgramStart in the order they were added.
 */
package com.albevan.programstarter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProgramStarterListenerTracker implements ProgramStarterListenerService, ProgramStarterAdviser {

    /**
     * The copy-on-write list lets listeners be added or removed while adviseProgramStart iterates;
     * the loop sees the list as it was when iteration began.
     */
    private final List<ProgramStarterListener> _programStarterListenerList = new CopyOnWriteArrayList<>();

    @Override
    public List<ProgramStarterListener> getListeners() {
        return _programStarterListenerList;
    }

    @Override
    public void addListener(ProgramStarterListener programStarterListener) {
        _programStarterListenerList.add(programStarterListener);
    }

    @Override
    public void removeListener(ProgramStarterListener programStarterListener) {
        _programStarterListenerList.remove(programStarterListener);
    }

    @Override
    public void adviseProgramStart() {
        for (ProgramStarterListener listener : _programStarterListenerList) {
            listener.onBeforeProgramStart();
        }
    }
}
