package com.albevan.robot.ur.realtime.impl;

import com.albevan.robot.ur.realtime.api.RealtimeClientListener;

/**
 * Read side of the listener registry: the consumer notifies every listener returned here.
 */
public interface RealtimeClientListeners {

    Iterable<RealtimeClientListener> getListeners();
}
