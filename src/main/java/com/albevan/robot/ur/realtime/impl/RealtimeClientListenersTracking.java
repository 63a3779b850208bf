package com.albevan.robot.ur.realtime.impl;

import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the registered listeners. Copy-on-write, so listeners can be added or removed from other
 * threads, or from a callback, while the consumer iterates over them.
 */
public class RealtimeClientListenersTracking implements RealtimeClientListeners, RealtimeClientListenersService {

    private final CopyOnWriteArraySet<RealtimeClientListener> _listeners;

    public RealtimeClientListenersTracking() {
        _listeners = new CopyOnWriteArraySet<>();
    }

    @Override
    public Iterable<RealtimeClientListener> getListeners() {
        return _listeners;
    }

    @Override
    public void addListener(RealtimeClientListener listener) {
        _listeners.add(listener);
    }

    @Override
    public void removeListener(RealtimeClientListener listener) {
        _listeners.remove(listener);
    }
}
