/*
 * Bundles one data provider and one motion executor, supplied together through injection, so
 * callers reach both through a single object. Neither collaborator is initialized or terminated
 * here.
 */
package com.albevan.vision.core.robot;

import com.google.inject.Inject;

public class RobotInterface{

    private final RobotMotionExecutor _robotMotionExecutor;
    private final RobotDataProvider _robotDataProvider;

    /**
     * Guice builds instances through this constructor; both collaborators are stored as given and
     * never replaced.
     */
    @Inject
    public RobotInterface(RobotDataProvider robotDataProvider,
                          RobotMotionExecutor robotMotionExecutor){

        _robotDataProvider = robotDataProvider;
        _robotMotionExecutor = robotMotionExecutor;
    }

    /**
     * Gets MotionExecutor of RobotInterface
     * @return RobotMotionExecutor
     */
    public RobotMotionExecutor getRobotMotionExecutor(){
        return _robotMotionExecutor;
    }

    /**
     * Gets DataProvider of RobotInterface
     * @return RobotDataProvider
     */
    public RobotDataProvider getRobotDataProvider(){
        return _robotDataProvider;
    }

}
