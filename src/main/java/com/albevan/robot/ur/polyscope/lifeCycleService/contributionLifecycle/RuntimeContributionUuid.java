/*
 * Holds a runtime UUID and a name as a fixed pair. Equality and hash both come from that pair, so
 * two instances built from the same values are interchangeable.
 */
package com.albevan.robot.ur.polyscope.lifeCycleService.contributionLifecycle;

import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.ContributionUuid;

import java.util.Objects;
import java.util.UUID;

/**
 * Identity is the runtime UUID together with the tag, so it can serve as a hash key.
 */
public class RuntimeContributionUuid implements ContributionUuid {
    private final UUID _runtimeUuid;
    private final String _name;

    public RuntimeContributionUuid(UUID runtimeUuid, String name) {
        _runtimeUuid = runtimeUuid;
        _name = name;
    }

    @Override
    public UUID getRuntimeUuid() {
        return _runtimeUuid;
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, not instanceof, means a subclass instance never equals a plain
        // one, even when both fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RuntimeContributionUuid that = (RuntimeContributionUuid) o;
        // Objects.equals accepts null on either side, so instances with null fields still compare
        // without throwing.
        return Objects.equals(_runtimeUuid, that._runtimeUuid) && Objects.equals(_name, that._name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_runtimeUuid, _name);
    }
}
