package com.albevan.daemon;

import com.albevan.urcap.api.contribution.DaemonContributionEnhanced;

/**
 * Told once a daemon service has received its daemon from the host.
 */
public interface DaemonInitializedObserver {
    void daemonInitialized(DaemonContributionEnhanced daemon, DaemonType daemonType);
}
