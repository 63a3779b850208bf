package com.albevan.daemon;

/**
 * Ties the daemons of a plug-in together once the daemon services have received them from the
 * host.
 *
 * @param <T> the kind of daemons it listens to
 */
public interface DaemonListener<T extends DaemonType> extends DaemonInitializedObserver {
}
