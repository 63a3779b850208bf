/*
 * Guice module that binds one handler instance both to SentryHandler and to its runtime class.
 * Injection points asking for either type therefore receive the same object.
 */
package com.albevan.vision.sentry;

import com.google.inject.AbstractModule;

import net.kencochrane.raven.jul.SentryHandler;

public class SentryModule<TSentryHandler extends SentryHandler> extends AbstractModule {

    private final TSentryHandler _sentryHandler;
    private final Class<TSentryHandler> _tSentryHandlerClass;

    public SentryModule(TSentryHandler sentryHandler) {
        _sentryHandler = sentryHandler;
        _tSentryHandlerClass = (Class<TSentryHandler>) _sentryHandler.getClass();
    }

    @Override
    protected void configure() {
        bind(SentryHandler.class).toInstance(_sentryHandler);
        bind(_tSentryHandlerClass).toInstance(_sentryHandler);

    }
}
