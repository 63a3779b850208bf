/*
 * Declares one operation that receives a target AlbevanPose; implementations decide how to reach
 * it.
 */
package com.albevan.robot.core;

public interface MoveToWaypointController {

    public void moveRobotToPose(AlbevanPose pose);

}
