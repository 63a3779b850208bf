/*
 * Receives published key/value messages, for example from URScriptNotificationHandler's publish.
 */
package com.albevan.NotificationService;

public interface Subscriber {

    <T> void notify(String key, T value);
}
