/*
 * Contract for registering listeners per contribution identity and for starting and stopping the
 * background polling. stop may block and can be interrupted.
 */
package com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api;

public interface PolyscopeContributionLifecycleService {
    void addPolyscopeContributionLifecycleListener(LifecycleTrackableContribution contribution, PolyscopeContributionLifecycleListener polyscopeContributionLifecycleListener);
    void removePolyscopeContributionLifecycleListener(LifecycleTrackableContribution contribution, PolyscopeContributionLifecycleListener polyscopeContributionLifecycleListener);
    void start();
    void stop() throws InterruptedException;
}
