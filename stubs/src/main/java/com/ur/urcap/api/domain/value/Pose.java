// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.value;

import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

public interface Pose {
    Position getPosition();

    Rotation getRotation();

    double[] toArray();

    double[] toArray(Length.Unit lengthUnit, Angle.Unit angleUnit);
}
