// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.userinteraction;

import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;

public abstract class RobotPositionCallback {
    public abstract void onOk(Pose pose, JointPositions jointPositions);

    public void onCancel() {
    }
}
