/*
 * Guice bindings for the lifecycle service: the interface resolves to the implementation, which is
 * scoped as a singleton, so every injection point and the activator share one poller and one
 * listener registry. UuidFactory is bound to RandomUuidFactory.
 */
package com.albevan.robot.ur.polyscope.lifeCycleService.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.albevan.commons.factories.RandomUuidFactory;
import com.albevan.commons.factories.UuidFactory;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.PolyscopeContributionLifecycleService;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.impl.PolyscopeContributionLifecycleServiceImpl;

public class PolyscopeContributionLifecycleServiceIocModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(PolyscopeContributionLifecycleService.class).to(PolyscopeContributionLifecycleServiceImpl.class);
        bind(UuidFactory.class).to(RandomUuidFactory.class);
        bind(PolyscopeContributionLifecycleServiceImpl.class).in(Scopes.SINGLETON);
    }
}
