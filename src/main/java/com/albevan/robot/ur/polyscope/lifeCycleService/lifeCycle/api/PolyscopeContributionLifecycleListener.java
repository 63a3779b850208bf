/*
 * Callbacks run on the polling thread when a tracked contribution enters or leaves the tree.
 */
package com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api;

public interface PolyscopeContributionLifecycleListener {
    public void contributionAddedToProgramTree();
    public void contributionRemovedFromProgramTree();
}
