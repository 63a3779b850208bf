/*
 * Supplies robot state by combining two sources. The realtime client is queried on each call for
 * TCP pose, joint positions, joint velocities and robot mode. Cartesian info, including the TCP
 * offset, arrives through setSubMessageCartesianInfo, and the client interface service is built
 * with a reference to this provider. initialize builds and starts that service and succeeds only
 * once a first cartesian message has arrived, and terminate stops it. The provider counts as
 * initialized only while the service field is non-null, so reading the TCP offset needs initialize
 * first, while the realtime-client methods do not.
 */
package com.albevan.vision.core.robot;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.math.PoseTransformationService;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.vision.core.helpers.BooleanCondition;
import com.albevan.vision.core.helpers.WaitForCondition;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class UrRobotDataProvider implements RobotDataProvider {

	private static final Logger LOGGER = LoggerFactory.getLogger(UrRobotDataProvider.class.getName());
	
	private final int STOP_TIMEOUT_MS = 10000;
	
	private final RealtimeClient _realtimeClient;
	
	/**
	 * Non-null exactly while initialized; stopService resets it to null.
	 */
	private UrClientInterfaceService _urClientInterfaceService;
	private UrClientSubMessageCartesianInfo _urClientSubMessageCartesianInfo;

	@Inject
	public UrRobotDataProvider(RealtimeClient realtimeClient) {
		
		_realtimeClient = realtimeClient;
	}
	
	@Override
	public void initialize() throws RobotDataException {

		if (!isInitialized()) {
			
			// Clearing any message kept from an earlier session makes the start-up wait depend on
			// a fresh message rather than a stale one.
			_urClientSubMessageCartesianInfo = null;

			startService();
		}
	}

	@Override
	public boolean isInitialized() {
		
		return _urClientInterfaceService != null;
	}

	@Override
	public void terminate() {
		
		if (isInitialized()) {
			
			stopService();
		}
	}

	@Override
	public AlbevanPose getTcpOffset() throws RobotDataException {
				
		if (!isInitialized()){
			throw new RobotDataException("RobotDataProvider not initialized");
		}
		// The offset comes from the latest cartesian message, not from the realtime client.
		return new AlbevanPose(_urClientSubMessageCartesianInfo.getActualTcpOffset());
	}

	@Override
	public AlbevanPose getTcpPose() throws RobotDataException {
		
		try {	
			return new AlbevanPose(_realtimeClient.getActualTcpPose());
		}
		catch(RealtimeClientException ex) {
			throw new RobotDataException(ex);
		}
	}
	
	@Override
	public AlbevanPose getFlangePose() throws RobotDataException {
		if (!isInitialized()) {
			throw new RobotDataException("RobotDataProvider not initialized");
		}
		final AlbevanPose tcpOffset = getTcpOffset();
		final AlbevanPose tcpPose = getTcpPose();

		final PoseTransformationService service = new PoseTransformationService();
		// Flange pose is the TCP pose composed with the inverse TCP offset, which removes the tool
		// offset: with a pure 0.1 m offset along tool z and no rotation, the flange lies 0.1 m
		// back along that axis from the TCP.
		return service.poseTrans(tcpPose, service.poseInv(tcpOffset));
	}

	@Override
	public AlbevanPose getJointPositions() throws RobotDataException {
		
		List<Double> joints;
		try {
			joints = new ArrayList<>(_realtimeClient.getActualJointPositions());
		}
		catch (RealtimeClientException ex) {
			throw new RobotDataException(ex);
		}
		
		return new AlbevanPose(joints);
	}

	public void setSubMessageCartesianInfo(UrClientSubMessageCartesianInfo subMessage) {
		
		_urClientSubMessageCartesianInfo = subMessage;
	}

	@Override
	public boolean isRobotMoving() throws RobotDataException {
		
		// 10e-8 equals 1e-7, so any joint whose speed magnitude exceeds 1e-7 counts as moving; an
		// empty velocity list yields false.
		final double EPSILON = 10e-8;
		
		try {
			
			List<Double> jointVelocities	= _realtimeClient.getActualJointVelocities();

			for( Double jointVelocity : jointVelocities) {		
				if(Math.abs(jointVelocity) > EPSILON) {
					return true;
				}
			}
			return false;
		}
		catch (RealtimeClientException e) {
			throw new RobotDataException(e);
		}
	} 

	@Override
	public boolean isRobotReady() throws RobotDataException {

		try {	
			return _realtimeClient.getRobotMode() == RobotMode.ROBOT_MODE_RUNNING;
		}
		catch(RealtimeClientException ex) {
			
			throw new RobotDataException(ex);
		}
	}
	
	private void startService() throws RobotDataException {
		
		// The builder receives this provider, the object whose setSubMessageCartesianInfo fills
		// the field that the start-up check polls.
		_urClientInterfaceService = UrClientInterfaceBuilder.createClientInterfaceService(this);
		_urClientInterfaceService.start();
		
		waitForServiceStarted();
		
		// Verify that the thread is really started
		if (!isMessageReceived()) {
			// Stopping nulls the service field, so a failed start leaves isInitialized false and a
			// later initialize can retry.
			stopService();
			throw new RobotDataException("Unable to start client message service");
		}
	}
	
	private void stopService() {
		
		// Gives the service up to STOP_TIMEOUT_MS, 10 s, to stop before the field is dropped.
		_urClientInterfaceService.stop(STOP_TIMEOUT_MS);
		_urClientInterfaceService = null;
	}
	
	private void waitForServiceStarted() {
		
		/* Wait for the thread to start for a maximum of 10 seconds */
		WaitForCondition waitForCondition = new WaitForCondition(200, 50);
		
		try {
			waitForCondition.waitForCondition(new BooleanCondition() {
				
				@Override
				public boolean isConditionMet() {
					return isMessageReceived();
				}
			});
		}
		catch (InterruptedException e) {
			// An interrupt ends the wait early and is only logged; startService then judges
			// success from isMessageReceived alone.
			LOGGER.warn("Interrupted while trying to start UrClientInterfaceService", e);
		}
	}

	private boolean isMessageReceived() {
		return _urClientSubMessageCartesianInfo != null;
	}
}
