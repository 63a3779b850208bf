/*
 * Polls the robot's joint positions, compares them with the taught snapshot position, and fires a
 * property change when the robot arrives at or leaves it. run is meant for its own thread. It
 * loops every 250 ms until stopMonitoring clears the volatile flag, and it keeps the last state so
 * that an event fires only on a change. Arriving uses the tighter 0.005 tolerance and leaving uses
 * the wider 0.008 one, so readings near the boundary do not toggle events. The snapshot position
 * is fetched from the provider on every check.
 */
package com.albevan.vision.snapshotPosition;

import com.google.inject.Inject;
import com.albevan.vision.beans.PropertyChangeable;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.utils.ListUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Monitors the moments the robot reaches and leaves the snapshot position.
 *
 */
public class SnapshotPositionMonitor extends PropertyChangeable implements Runnable {

	private static final Logger LOGGER = LoggerFactory.getLogger(SnapshotPositionMonitor.class.getName());

	public static final String ROBOT_LOST_SNAPSHOT_POSITION_PROPERTY_NAME = "RobotLostSnapshotPosition";
	public static final String ROBOT_GAIN_SNAPSHOT_POSITION_PROPERTY_NAME = "RobotGainSnapshotPosition";
	/**
	 * Tolerance for counting the robot as arrived; since leaving uses 0.008, a reading whose gap
	 * lies between the two keeps whatever state it had before.
	 */
	private static final double DELTA_JOINT_INSIDE = 0.005;
	private static final double DELTA_JOINT_OUTSIDE = 0.008;
	private static final int SNAPSHOT_POSITION_REFRESH_RATE = 250;
	private final TeachingSnapshotPositionProvider _snapshotPositionProvider;
	private final RealtimeClient _realtimeClient;
	/**
	 * Written by stopMonitoring from another thread and read by the loop, hence volatile; run sets
	 * it to true when it starts.
	 */
	private volatile boolean _keepMonitoring;

	@Inject
	public SnapshotPositionMonitor(RealtimeClient realtimeClient, TeachingSnapshotPositionProvider snapshotPositionProvider) {
		_realtimeClient = realtimeClient;

		_snapshotPositionProvider = snapshotPositionProvider;
	}

	public boolean isMonitoring(){
		return _keepMonitoring;
	}

	public void stopMonitoring() {
		_keepMonitoring = false;
	}

	public boolean isRobotAtSnapshotPosition() {
		return isRobotAtSnapshotPosition(DELTA_JOINT_INSIDE);
	}

	/**
	 * When the joint positions can't be read, or come back empty, the robot counts as being at the
	 * snapshot position.
	 */
	private boolean isRobotAtSnapshotPosition(double deltaJoints) {
		List<Double> currentRobotPosition = null;
		try{
			currentRobotPosition = _realtimeClient.getActualJointPositions();
		}
		catch(RealtimeClientException exception){
			LOGGER.error(exception.getMessage(),exception);
		}
		if(currentRobotPosition != null && !currentRobotPosition.isEmpty()){
			return ListUtils.listEquals(_snapshotPositionProvider.get(), currentRobotPosition, deltaJoints);

		}
		return true;
	}

	@SuppressWarnings("squid:S2276")
	@Override
	public void run() {
		_keepMonitoring = true;
		// The initial state is taken without firing an event, so a robot that is already away from
		// the position produces no lost event at start.
		boolean wasRobotAtSnapshotPosition = isRobotAtSnapshotPosition(DELTA_JOINT_INSIDE);
		while (_keepMonitoring) {
			// Once at the snapshot position, the wider tolerance applies until the robot leaves it
			boolean isRobotAtSnapShotPosition;
			if(wasRobotAtSnapshotPosition){
				isRobotAtSnapShotPosition = isRobotAtSnapshotPosition(DELTA_JOINT_OUTSIDE);
			}
			else{
				isRobotAtSnapShotPosition = isRobotAtSnapshotPosition(DELTA_JOINT_INSIDE);
			}
			if(isRobotAtSnapShotPosition != wasRobotAtSnapshotPosition ){
				if(!isRobotAtSnapShotPosition){
					// Both events carry false then true as old and new values; only the property
					// name tells the direction.
					firePropertyChange(ROBOT_LOST_SNAPSHOT_POSITION_PROPERTY_NAME, false, true);
				}
				else{
					firePropertyChange(ROBOT_GAIN_SNAPSHOT_POSITION_PROPERTY_NAME, false, true);
				}
				wasRobotAtSnapshotPosition = isRobotAtSnapShotPosition;
			}
			try {
				Thread.sleep(SNAPSHOT_POSITION_REFRESH_RATE);
			} catch (InterruptedException e) {
				LOGGER.warn("The SnapshotPositionMonitor has been interrupted while sleeping", e);
			}
		}
	}
}
