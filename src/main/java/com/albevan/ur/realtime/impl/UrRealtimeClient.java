/*
 * Serves every RealtimeClient query from whichever RealtimeClientMessage was last handed to
 * setRealtimeClientMessage, and keeps no copy or history of earlier messages. Each public getter
 * first calls checkMessageValid and then reads one value from the current message. Until a message
 * has been set, every query fails with RealtimeClientException. Replacing the message changes what
 * all later queries return.
 */
package com.albevan.ur.realtime.impl;

import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.robot.ur.realtime.impl.RealtimeClientMessage;

import java.util.List;

/**
 * Concrete implementation of the {@link RealtimeClient} delegating all function calls to an underneath
 * realtime message. The realtime message is updated asynchronously by the
 * {@link com.albevan.ur.realtime.impl.RealtimeClientConsumer}.
 */
public class UrRealtimeClient implements RealtimeClient {
	
	/** No realtime message has been obtained. */
	private static final String MESSAGE_NO_MESSAGE = "No message have been received by the RealtimeClient yet";
	
	/**
	 * Starts as null, which stands for "no message yet". It is private, so
	 * setRealtimeClientMessage is the only place that changes it.
	 */
	private RealtimeClientMessage _realtimeClientMessage;
	
	/**
	 * Every getter below follows one pattern. The null check must run before the field is
	 * dereferenced, so that a client with no message raises the declared RealtimeClientException
	 * rather than a NullPointerException. The value the message returns is handed back unchanged,
	 * with no conversion or copying done here.
	 */
	@Override
	public List<Double> getActualJointPositions() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getActualJointPositions();
	}
	
	@Override
	public List<Double> getActualTcpPose() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getActualTcpPose();
	}
	
	@Override
	public RobotMode getRobotMode() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getRobotMode();
	}
	
	@Override
	public ProgramState getProgramState() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getProgramState();
	}
	
	@Override
	public SafetyMode getSafetyMode() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getSafetyMode();
	}
	
	@Override
	public List<Double> getTargetJointPositions() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getTargetJointPositions();
	}
	
	@Override
	public List<Double> getTargetJointVelocities() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getTargetJointVelocities();
	}
	
	@Override
	public List<Double> getTargetJointAccelerations() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getTargetJointAccelerations();
	}
	
	@Override
	public List<Double> getTargetJointCurrents() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getTargetJointCurrents();
	}
	
	@Override
	public List<Double> getTargetJointMoments() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getTargetJointMoments();
	}
	
	@Override
	public List<Double> getActualJointVelocities() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getActualJointVelocities();
	}
	
	@Override
	public List<Double> getActualJointCurrents() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getActualJointCurrents();
	}
	
	@Override
	public List<Double> getActualControlCurrents() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getActualControlCurrents();
	}
	
	@Override
	public List<Double> getMotorTemperature() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getMotorTemperature();
	}
	
	@Override
	public List<Double> getTargetTcpSpeed() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getTargetTcpSpeed();
	}
	
	@Override
	public List<Double> getTargetTcpPose() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getTargetTcpPose();
	}
	
	@Override
	public List<Double> getActualTcpForce() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getActualTcpForce();
	}
	
	@Override
	public List<Double> getActualTcpSpeed() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getActualTcpSpeed();
	}
	
	@Override
	public List<Double> getJointModes() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getJointModes();
	}
	
	@Override
	public List<Double> getToolAcceleration() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getToolAcceleration();
	}
	
	@Override
	public List<Double> getActualJointVoltage() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getActualJointVoltage();
	}
	
	/**
	 * The getters from here to the end return a single Double per query rather than a per-joint or
	 * per-axis list. They use the same check-then-delegate order as the list getters above.
	 */
	@Override
	public Double getDigitalInputs() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getDigitalInputs();
	}
	
	@Override
	public Double getControllerTimer() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getControllerTimer();
	}
	
	@Override
	public Double getSpeedScaling() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getSpeedScaling();
	}
	
	@Override
	public Double getLinearMomentum() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getLinearMomentum();
	}
	
	@Override
	public Double getMainBoardVoltage() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getMainBoardVoltage();
	}
	
	@Override
	public Double getRobotVoltage() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getRobotVoltage();
	}
	
	@Override
	public Double getRobotCurrent() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getRobotCurrent();
	}
	
	@Override
	public Double getDigitalOutputs() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getDigitalOutputs();
	}
	
	/**
	 * Package-private, so only code in this package can swap the message. Passing null puts the
	 * client back into the no-message state, and every getter then throws again.
	 */
	void setRealtimeClientMessage(RealtimeClientMessage realtimeClientMessage) {
		_realtimeClientMessage = realtimeClientMessage;
	}
	
	/**
	 * All query methods share this guard, so it alone decides when a query is refused. It checks
	 * only that a message exists, not what the message contains.
	 */
	private void checkMessageValid() throws RealtimeClientException {
		if (_realtimeClientMessage == null) {
			throw new RealtimeClientException(MESSAGE_NO_MESSAGE);
		}
	}
}
