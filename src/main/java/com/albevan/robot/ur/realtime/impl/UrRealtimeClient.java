/*
 * Gives readers robot telemetry by forwarding each getter to the message object stored most
 * recently. Package code swaps that object in through setRealtimeClientMessage. Readers and the
 * writer share only the volatile message field: the writer replaces the reference, and readers see
 * the new one without locking. The class keeps no copies and no history, so every value comes
 * straight from whichever message is current at the moment of the call.
 */
package com.albevan.robot.ur.realtime.impl;

import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;

import java.util.List;

/**
 * Read side of the realtime client. Every getter returns what the current message returns, and
 * throws RealtimeClientException until a message has been set.
 */
public class UrRealtimeClient implements RealtimeClient {

	/**
	 * Every getter fails with this same text before the first message, whichever value was asked
	 * for.
	 */
	private static final String MESSAGE_NO_MESSAGE = "No message have been received by the RealtimeClient yet";

	/**
	 * Null until the first setRealtimeClientMessage call. Each later call replaces it, so getters
	 * read whichever message was set last.
	 */
	private volatile RealtimeClientMessage _realtimeClientMessage;

	/**
	 * List getters return several values per reading, and the Double getters further down return
	 * one value each.
	 */
	@Override
	public List<Double> getActualJointPositions() throws RealtimeClientException {
		// Each getter runs this check first, so callers get a RealtimeClientException rather than
		// a NullPointerException before any message has been set.
		checkMessageValid();
		// The list is returned exactly as the message hands it over. This class neither copies nor
		// wraps it.
		return _realtimeClientMessage.getActualJointPositions();
	}

	@Override
	public List<Double> getActualTcpPose() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getActualTcpPose();
	}

	/**
	 * Each getter reads the field on its own call. Taking robot mode, then program state, then
	 * safety mode gives values from one message only if no replacement happened between the calls.
	 */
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
		// Target and actual values for the same quantity are separate calls. No getter returns
		// both from a single read of the field.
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
	 * Digital inputs arrive as a single Double, not as a list or a set of flags. Any splitting
	 * into individual inputs is left to the caller.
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

	/**
	 * Scalar getters follow the same pattern as the list getters: check first, then forward.
	 */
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

	/**
	 * Like the inputs, the outputs come back as one Double straight from the current message.
	 */
	@Override
	public Double getDigitalOutputs() throws RealtimeClientException {
		checkMessageValid();
		return _realtimeClientMessage.getDigitalOutputs();
	}

	// PACKAGE

	void setRealtimeClientMessage(RealtimeClientMessage realtimeClientMessage) {
		// There is no null check. Passing null puts the client back into the no-message state, and
		// every getter throws again.
		_realtimeClientMessage = realtimeClientMessage;
	}

	// PRIVATE

	private void checkMessageValid() throws RealtimeClientException {
		// This is the single guard shared by all getters. A getter that skips it would throw
		// NullPointerException before the first message.
		if (_realtimeClientMessage == null) {
			// The check neither waits nor retries. A caller that polls before the first message
			// gets this exception on every call until a message is set.
			throw new RealtimeClientException(MESSAGE_NO_MESSAGE);
		}
	}
}
