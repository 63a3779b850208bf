// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.robot;

public interface RobotModel {
    enum RobotType {
        UR3, UR5, UR10, UR16
    }

    RobotType getRobotType();

    String getSerialNumber();
}
