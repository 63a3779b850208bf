/*
 * Creates contribution identifiers by pairing a UUID from UuidFactory with a readable tag supplied
 * by the caller.
 */
package com.albevan.robot.ur.polyscope.lifeCycleService.contributionLifecycle;

import com.google.inject.Inject;
import com.albevan.commons.factories.UuidFactory;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.ContributionUuid;

public class ContributionUuidFactory {
    private final UuidFactory _uuidFactory;

    @Inject
    public ContributionUuidFactory(UuidFactory uuidFactory) {
        _uuidFactory = uuidFactory;
    }

    /**
     * Uniqueness rests on the UUID, not on the tag, which may repeat across calls.
     */
    public ContributionUuid createUniqueContributionUuid(String humanReadableTag) {
        return new RuntimeContributionUuid(_uuidFactory.randomUuid(), humanReadableTag);
    }
}
