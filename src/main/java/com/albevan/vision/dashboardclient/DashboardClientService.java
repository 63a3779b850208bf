package com.albevan.vision.dashboardclient;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.ur.DashboardClient;
import com.albevan.vision.base.BaseService;
import com.albevan.vision.exception.RobotNotReadyException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * One shared instance owns the single connected flag, so requests from different callers must not
 * overlap.
 */
@Singleton
public class DashboardClientService 
	extends BaseService<DashboardClientServiceObserver> 
{
    //
    // Dashboard client, used to query for the robot mode and program state and to send basic robot commands
    //
    private final DashboardClient _dashboardClient;
    /**
     * True only between a successful connect() and the matching disconnect() of one request; stays
     * false when connecting fails.
     */
    private boolean _dashboardClientConnected;
    
    //
    // Constructors
    //
    @Inject
    public DashboardClientService(DashboardClient dashboardClient)
    {
        _dashboardClient = dashboardClient;
        // Concurrency: This service is NOT thread-safe since the DashboardClient is 
        //              built on top of a single socket that is opened and closed around each request.
        _dashboardClientConnected = false;
    }
    
    //
    // Public Methods
    //

    /**
     * Return if a program is loaded and running on the robot
     * 
     * @return TRUE if a programs is running, FALSE otherwise
     */
    public boolean isProgramRunning()
    {
    	// Every public request follows connect, query, disconnect, so no socket stays open between
    	// calls.
    	connect();
    	final boolean isProgramRunning = _dashboardClient.isProgramRunning();
    	disconnect();
    	return isProgramRunning;
    }
    
    /**
     * Converts the Pose of an object from the robot tool (flange) coordinates
     * to the robot base coordinates.
     * 
     * @param poseRelativeToFlange The pose of the object to convert relative to the robot tool (flange) coordinates
     * @return The pose of the object relative to the robot base coordinates
     * @throws RobotNotReadyException if the robot is not in running mode
     */
    public List<Double> getPoseInBaseRelativeToFlange(List<Double> poseRelativeToFlange) 
    	throws RobotNotReadyException
    {
    	connect();
    	
        // The pose query is sent only when the robot mode is RUNNING, checked over the same
        // connection; otherwise RobotNotReadyException is thrown.
        if(isRobotReady()) 
        {
        	final List<Double> poseInBase = _dashboardClient.getPoseInBaseRelativeToFlange(poseRelativeToFlange);
        	disconnect();
        	return poseInBase;
        }
        else
        {
        	disconnect();
        	throw new RobotNotReadyException();
        }
    }
    
    /**
     * Request the robot to move to the provided pose value
     * 
     * @param pose The robot destination pose
     */
    public void moveRobotToPose(List<Double> pose)
    {
        connect();
        _dashboardClient.moveRobotToPose(pose);
        disconnect();
    }
    
    /**
     * Request to stop the current running program
     */
    public void requestProgramStop()
    {
        connect();
        _dashboardClient.stopRunningProgram();
        disconnect();
    }
    
    /**
     * Requests the dashboard client for the current program state
     * 
     * @return The current program state
     */
    public DashboardClient.ProgramState requestProgramState()
    {
        connect();
        final DashboardClient.ProgramState state = _dashboardClient.getProgramState();
        disconnect();
        return state;
    }
    
    /**
     * Requests the robot mode from the dashboard client.
     * 
     * @return The current robot mode
     */
    public DashboardClient.Mode requestRobotMode()
    {
        connect();
        final DashboardClient.Mode mode = _dashboardClient.getRobotMode();
        disconnect();
        return mode;
    }
    
    //
    // Private Methods
    //
    
    /**
     * States to run on the Dashboard Client before any new request
     */
    private void connect()
    {
		if (!_dashboardClientConnected)
		{
			// Each catch resets the flag, so a failed connect leaves it false and the next request
			// tries to connect again.
			_dashboardClientConnected = true;

			try
			{
				_dashboardClient.connect();
			} catch (UnknownHostException ex)
			{
				// Failures are logged and reported to observers rather than thrown, so the calling
				// request goes on.
				getLogger().error("Dashboard client connection failed", ex);
				notifyCommunicationError();
				_dashboardClientConnected = false;
			} catch (IOException ex)
			{
				getLogger().error("Dashboard client connection failed", ex);
				notifyCommunicationError();
				_dashboardClientConnected = false;
			}
		}
    }
    
    /**
     * States to run on the Dashboard Client after any new request
     */
    private void disconnect()
    {
        // close() is called only after a successful connect, so a failed connect is never followed
        // by a close.
        if (_dashboardClientConnected)
        {
        	_dashboardClient.close();
        	_dashboardClientConnected = false;
        }
    }
    
    /**
     * Verify if the robot is ready to receive commands
     * 
     * @return TRUE if the robot is ready to receive commands, FALSE otherwise
     */
    private boolean isRobotReady()
    {
        // Any mode other than RUNNING counts as not ready.
        switch(_dashboardClient.getRobotMode())
        {
        	case RUNNING:
                return true;
            default:
                return false;
        }
    }
}
