package com.albevan.urcap.api.contribution;

import com.albevan.daemon.DaemonObserver;
import com.ur.urcap.api.contribution.DaemonContribution;

import java.net.URL;

/**
 * A host daemon contribution that can also be started and stopped without blocking, and that
 * tells its observers when its state changes.
 */
public interface DaemonContributionEnhanced {
    void addObserver(DaemonObserver observer);

    DaemonContribution.State getState();

    void installResource(URL url);

    void startAsync();

    void stop();

    void stopAsync();
}
