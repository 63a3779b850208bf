// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.value.jointposition;

public final class JointPositions {
    private final JointPosition[] _positions;

    JointPositions(JointPosition[] positions) {
        _positions = positions;
    }

    public JointPosition[] getAllJointPositions() {
        return _positions.clone();
    }
}
