/*
 * Decides whether a program may start by asking the injected realtime client for the robot mode
 * and the program state. Any client exception is mapped to the matching unknown value, so a failed
 * query counts as not ready.
 */
package com.albevan.robot.ur.validator;

import com.google.inject.Inject;
import com.albevan.robot.core.validator.ReadyToStartProgramValidator;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RobotMode;

public class UrReadyToStartProgramValidator implements ReadyToStartProgramValidator {

	private final RealtimeClient _realtimeClient;

	@Inject
	public UrReadyToStartProgramValidator(RealtimeClient realtimeClient) {
		_realtimeClient = realtimeClient;
	}

	@Override
	public boolean isReadyToStartProgram() {
		// The && short-circuits, so the program state is only queried once the robot reports
		// running.
		return isRobotRunning() && isProgramStopped();
	}

	public boolean isRobotRunning() {
		RobotMode robotMode;
		try {
			robotMode = _realtimeClient.getRobotMode();
		} catch (RealtimeClientException realtimeException) {
			// Unknown never equals running, so a failed query returns false instead of throwing.
			robotMode = RobotMode.ROBOT_MODE_UNKNOWN;
		}
		return robotMode == RobotMode.ROBOT_MODE_RUNNING;
	}

	public boolean isProgramStopped() {
		ProgramState programState;
		try {
			programState = _realtimeClient.getProgramState();
		} catch (RealtimeClientException realtimeException) {
			programState = ProgramState.PROGRAM_STATE_UNKNOWN;
		}
		// Only the stopped state qualifies, so a paused or unknown program blocks a start.
		return programState == ProgramState.PROGRAM_STATE_STOPPED;
	}
}
