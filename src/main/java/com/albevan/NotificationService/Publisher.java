/*
 * Publishes typed values under string keys; each implementation decides where messages go.
 */
package com.albevan.NotificationService;

public interface Publisher {

    void init();

    <T> void publish(String key, T value);
}
