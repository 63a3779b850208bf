/*
 * Obtains the lifecycle service from a Guice injector and drives its start and stop. The module
 * binds the implementation as a singleton, so asking for the concrete class yields the same
 * instance that interface injections receive.
 */
package com.albevan.robot.ur.polyscope.lifeCycleService.guice;

import com.google.inject.Injector;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.PolyscopeContributionLifecycleService;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.impl.PolyscopeContributionLifecycleServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PolyscopeLifeCycleServiceActivator {
    private static final Logger LOGGER = LoggerFactory.getLogger(PolyscopeLifeCycleServiceActivator.class);
    private PolyscopeContributionLifecycleService _polyscopeContributionLifecycleService;

    public void start(Injector injector) {
        _polyscopeContributionLifecycleService = injector.getInstance(PolyscopeContributionLifecycleServiceImpl.class);
        _polyscopeContributionLifecycleService.start();
    }

    /**
     * start must have run first, or the field is still null. An interrupt while waiting for
     * shutdown is logged, not rethrown.
     */
    public void stop() {
        try {
            _polyscopeContributionLifecycleService.stop();
        } catch (InterruptedException exception) {
            LOGGER.error("Error while stopping PolyscopeContributionLifecycleService",exception);
        }
    }
}
