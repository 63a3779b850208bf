/*
 * Implemented by node backends whose identity the tree inspector reports.
 */
package com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api;

public interface LifecycleTrackableContribution {
    public ContributionUuid getContributionUuid();
}
