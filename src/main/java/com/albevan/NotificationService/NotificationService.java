package com.albevan.NotificationService;

/**
 * Passes key/value messages from publishers to the registered subscribers. Registered in the OSGi
 * service registry under this interface name.
 */
public interface NotificationService {

    void addSubscriber(Subscriber subscriber);

    void deleteSubscriber(Subscriber subscriber);

    <T> void publish(String key, T value);

    /**
     * Publishes through the given publisher instead of the service's own.
     */
    <T> void publish(String key, T value, Publisher delegate);

    void init();

    void init(Publisher delegate);
}
