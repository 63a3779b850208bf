/*
 * Single-method contract for reporting, by pose name, a missing floor-frame TCP pose.
 */
package com.albevan.robot.core.tcp;

public interface TcpPoseNotFoundErrorNotifier {
    void showFloorFrameTcpPoseNotFoundError(String poseName);
}
