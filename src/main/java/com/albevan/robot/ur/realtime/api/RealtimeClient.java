/*
 * Read-only access to robot realtime data. Each getter returns one quantity, and any failure to
 * obtain it surfaces as the checked RealtimeClientException. Vector quantities such as joint
 * positions, TCP poses, forces and currents come back as lists of doubles. Scalar quantities such
 * as speed scaling, voltages and the timer come back as a single Double, and the robot, program
 * and safety modes come back as enums.
 */
package com.albevan.robot.ur.realtime.api;

import java.util.List;

public interface RealtimeClient {
    /**
     * The interface fixes neither units nor list lengths for any of these readings.
     */
    List<Double> getActualJointPositions() throws RealtimeClientException;

    List<Double> getActualTcpPose() throws RealtimeClientException;

    RobotMode getRobotMode() throws RealtimeClientException;

    ProgramState getProgramState() throws RealtimeClientException;

    SafetyMode getSafetyMode() throws RealtimeClientException;

    List<Double> getTargetJointPositions() throws RealtimeClientException;

    List<Double> getTargetJointVelocities() throws RealtimeClientException;

    List<Double> getTargetJointAccelerations() throws RealtimeClientException;

    List<Double> getTargetJointCurrents() throws RealtimeClientException;

    List<Double> getTargetJointMoments() throws RealtimeClientException;

    List<Double> getActualJointVelocities() throws RealtimeClientException;

    List<Double> getActualJointCurrents() throws RealtimeClientException;

    List<Double> getActualControlCurrents() throws RealtimeClientException;

    List<Double> getMotorTemperature() throws RealtimeClientException;

    List<Double> getTargetTcpSpeed() throws RealtimeClientException;

    List<Double> getTargetTcpPose() throws RealtimeClientException;

    List<Double> getActualTcpForce() throws RealtimeClientException;

    List<Double> getActualTcpSpeed() throws RealtimeClientException;

    /**
     * Joint modes are raw doubles, unlike the robot mode, which is returned as an enum.
     */
    List<Double> getJointModes() throws RealtimeClientException;

    List<Double> getToolAcceleration() throws RealtimeClientException;

    List<Double> getActualJointVoltage() throws RealtimeClientException;

    /**
     * Digital inputs and outputs each come back as one Double rather than as separate values per
     * pin.
     */
    Double getDigitalInputs() throws RealtimeClientException;

    Double getControllerTimer() throws RealtimeClientException;

    Double getSpeedScaling() throws RealtimeClientException;

    Double getLinearMomentum() throws RealtimeClientException;

    Double getMainBoardVoltage() throws RealtimeClientException;

    Double getRobotVoltage() throws RealtimeClientException;

    Double getRobotCurrent() throws RealtimeClientException;

    Double getDigitalOutputs() throws RealtimeClientException;
}
