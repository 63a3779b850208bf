package com.albevan.vision.core.robot;

import com.albevan.robot.core.AlbevanPose;

/**
 * Read-only access to robot state. Every getter may throw RobotDataException, so check
 * isInitialized before reading data.
 */
public interface RobotDataProvider {

    /**
     * Initialize DataProvider
     */
    void initialize() throws RobotDataException;

    /**
     * Return current state of DataProvider to check if data is possible to retrieve. Does not reveal the state of the robot
     * @return True if ready to receive data. False if shutdown needed
     */
    boolean isInitialized();

    /**
     * Terminate DataProvider
     */
    void terminate();

    /**
     * Return current tool offset
     * @return Current tool offset values
     */
    AlbevanPose getTcpOffset() throws RobotDataException;

    /**
     * Return tool Pose
     * @return Robot Tcp Pose
     */
    AlbevanPose getTcpPose() throws RobotDataException;

    /**
     * Return flange Pose
     * @return Robot flange Pose
     */
    AlbevanPose getFlangePose() throws RobotDataException;

    /**
     * Return joint positions
     * @return Robot joint angles values
     */
    AlbevanPose getJointPositions() throws RobotDataException;

    /**
     * Check if the robot is moving or is stopped.
     * @return True if the robot is moving, False if not.
     */
    boolean isRobotMoving() throws RobotDataException;


    /**
     * Check if the robot is ready (not in a secondary command or move command)
     * @return True if the robot is ready. False if not.
     */
    boolean isRobotReady() throws RobotDataException;

}
