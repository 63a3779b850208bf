package com.albevan.daemon;

/**
 * Names one kind of daemon; implemented by an enum of the daemons a plug-in runs.
 */
public interface DaemonType {
}
