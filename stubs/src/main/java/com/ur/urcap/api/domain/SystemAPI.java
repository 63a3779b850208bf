// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain;

import com.ur.urcap.api.domain.robot.RobotModel;

public interface SystemAPI {
    RobotModel getRobotModel();

    SoftwareVersion getSoftwareVersion();
}
