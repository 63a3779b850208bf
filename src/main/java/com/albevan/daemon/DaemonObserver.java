package com.albevan.daemon;

import com.ur.urcap.api.contribution.DaemonContribution;

/**
 * Told each time a daemon's state changes; the error code is 0 when there is no error.
 */
public interface DaemonObserver {
    void stateChanged(int errorCode, DaemonContribution.State state);
}
