// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.value.jointposition;

import com.ur.urcap.api.domain.value.simple.Angle;

public final class JointPosition {
    private final double _radians;

    JointPosition(double radians) {
        _radians = radians;
    }

    public double getPosition(Angle.Unit unit) {
        return unit.fromRadians(_radians);
    }
}
