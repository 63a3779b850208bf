package com.albevan.vision.core.robot;

import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.core.Vector6D;

/**
 * Unlike RobotMotionExecutor, it has no move or stop methods. Initialize must succeed before
 * convertFlangePoseToRobotJoint is used.
 */
public interface RobotRequestExecutor {

    /**
     * Initialize the Request Executor
     * @throws RobotRequestException
     */
    void initialize() throws RobotRequestException;

    /**
     * Checks if the Executor has properly initialized
     * @return True if initialized, False if not
     */
    boolean isInitialized();

    /**
     * Converts the flange pose from cartesian representation to joint angel representation
     * @param flangePose Flange pose to be converted
     * @return Flange pose joint angles
     */
    Vector6D convertFlangePoseToRobotJoint(AlbevanPose flangePose) throws RobotRequestException;

    /**
     * Terminate the Request Executor
     * @throws RobotRequestException
     */
    void terminate() throws RobotRequestException;
}
