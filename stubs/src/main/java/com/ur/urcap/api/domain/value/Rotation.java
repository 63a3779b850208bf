// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.value;

import com.ur.urcap.api.domain.value.simple.Angle;

public interface Rotation {
    double getRX();

    double getRY();

    double getRZ();

    double getRX(Angle.Unit unit);

    double getRY(Angle.Unit unit);

    double getRZ(Angle.Unit unit);
}
