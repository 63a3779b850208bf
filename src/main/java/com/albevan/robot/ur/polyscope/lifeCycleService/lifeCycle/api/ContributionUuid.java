/*
 * Identity of one contribution, used as a map and set key.
 */
package com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api;

import java.util.UUID;

public interface ContributionUuid {
    public UUID getRuntimeUuid();
    public String getName();
}
