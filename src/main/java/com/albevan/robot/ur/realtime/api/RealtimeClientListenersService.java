/*
 * Registry through which listeners subscribe to and unsubscribe from realtime change
 * notifications.
 */
package com.albevan.robot.ur.realtime.api;

public interface RealtimeClientListenersService {

    void addListener(RealtimeClientListener listener);

    void removeListener(RealtimeClientListener listener);
}
