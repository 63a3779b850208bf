package com.albevan.NotificationService.impl;

import com.albevan.NotificationService.Publisher;
import com.albevan.NotificationService.Subscriber;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Served over XML-RPC by NotificationServiceXmlRpc: the URScript lines written by
 * DelegateURPPublisher call publish here, and each message goes to every subscriber.
 */
public class URScriptNotificationHandler implements Publisher {

    private static final Logger LOGGER = LoggerFactory.getLogger(URScriptNotificationHandler.class);

    /**
     * Shared with the service, so subscribers added later are reached too.
     */
    private final List<Subscriber> _subscribers;

    public URScriptNotificationHandler(final List<Subscriber> subscribers) {
        _subscribers = subscribers;
    }

    @Override
    public void init() {
        LOGGER.debug("init");
    }

    @Override
    public <T> void publish(final String key, final T value) {
        LOGGER.debug("publish {}", key);
        for (Subscriber subscriber : _subscribers) {
            subscriber.notify(key, value);
        }
    }
}
