package com.albevan.vision.core.robot;

import com.google.common.util.concurrent.FutureCallback;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.core.Vector6D;

/**
 * Defines the behavior of RobotMotionExecutor objects,
 * which provide motion command methods to a robot
 */
public interface RobotMotionExecutor {

    /**
     * Initialize MotionExecutor
     */
    void initialize() throws RobotMotionException;

    /**
     * Initialize MotionExecutor with the given tool offset
     */
    void initializeWithTcpOffset(AlbevanPose tcpOffset) throws RobotMotionException;

    /**
     * Return current state of MotionExecutor to check if it is possible to send commands
     * Not revealing the state of the last command
     * @return True if ready to receive commands. False if shutdown needed
     */
    boolean isInitialized();

    /**
     * Terminate Executor
     */
    void terminate() throws RobotMotionException;

    /**
     * Move the end effector to specified Pose
     * @param pose Pose of TCP to move to
     */
    void move(Vector6D pose) throws RobotMotionException;

    /**
     * Interupt current move command
     */
    void stop() throws RobotMotionException;

    /**
     * Returns without waiting; the outcome arrives through callBack. It may still throw at once if
     * the request cannot be sent.
     */
    void changeTcpOffsetAsync(AlbevanPose offset, FutureCallback<Void> callBack) throws RobotMotionException;
}
