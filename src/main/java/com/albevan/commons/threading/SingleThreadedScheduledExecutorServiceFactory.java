/*
 * Creates scheduled executors with a pool size of one, whose threads are built by the injected
 * NamedThreadFactory.
 */
package com.albevan.commons.threading;

import com.google.inject.Inject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SingleThreadedScheduledExecutorServiceFactory {

    private static final int POOL_SIZE = 1;

    private final NamedThreadFactory _namedThreadFactory;

    @Inject
    public SingleThreadedScheduledExecutorServiceFactory(NamedThreadFactory namedThreadFactory) {
        _namedThreadFactory = namedThreadFactory;
    }

    public ScheduledExecutorService createExecutorService(final String threadName) {
        // Each call returns a new executor, and every thread it creates gets the same name
        // threadName.
        return Executors.newScheduledThreadPool(POOL_SIZE, _namedThreadFactory.createThreadFactory(threadName));
    }

}
