package com.albevan.daemon;

import com.ur.urcap.api.contribution.DaemonContribution;

import javax.swing.SwingUtilities;

/**
 * Moves daemon state changes onto the Swing event thread so subclasses can update components.
 */
public abstract class DaemonObserverAdapter implements DaemonObserver {

    @Override
    public void stateChanged(final int errorCode, final DaemonContribution.State state) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                stateChangedSafe(errorCode, state);
            }
        });
    }

    public abstract void stateChangedSafe(int errorCode, DaemonContribution.State state);
}
