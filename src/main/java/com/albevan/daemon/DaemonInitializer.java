package com.albevan.daemon;

/**
 * Starts the daemons of a plug-in once the daemon services have received them from the host.
 *
 * @param <T> the kind of daemons it starts
 */
public interface DaemonInitializer<T extends DaemonType> extends DaemonInitializedObserver {
}
