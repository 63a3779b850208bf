/*
 * Interprets one fixed-layout realtime message held in a ByteBuffer as typed values, without
 * copying. Byte offsets for every field form a chain of constants starting after a 4-byte length
 * prefix. The constructor builds one list view per vector field, and the scalar getters read
 * doubles at absolute offsets each time they are called. Both the views and the getters read the
 * same buffer. So refilling it through getBuffer, as RealtimeClientProducer.update does for the
 * ring buffer's next write slot, changes every returned value without rebuilding the object. The
 * mode and status getters map exact whole-number doubles to enum constants and fall back to an
 * UNKNOWN constant.
 */
package com.albevan.robot.ur.realtime.impl;

import com.albevan.commons.collections.ByteBufferDoubleList;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.robot.ur.realtime.api.SafetyStatus;

import java.nio.ByteBuffer;

/**
 * This class holds a single realtime client message received from the ur script client.
 */
public class RealtimeClientMessage {

    /**
     * Vector fields hold six doubles of eight bytes each, so one block spans 48 bytes;
     * POSE_SIZE_BYTES is the step used for most offsets below.
     */
    private static final int DOUBLES_PER_POSE = 6;
    private static final int BYTES_PER_DOUBLE = 8;
    private static final int POSE_SIZE_BYTES = DOUBLES_PER_POSE * BYTES_PER_DOUBLE;
    // Message field locations
    private static final int INDEX_MESSAGE_LENGTH = 0;
    /**
     * The time delta starts at byte 4 because the first four bytes hold the int message length,
     * which the producer reads first.
     */
    private static final int INDEX_TIME_DELTA = 4;   // double
    /**
     * Each offset adds the size of the field before it, so inserting or resizing a field shifts
     * every later offset; for example, target joint positions start at 4 + 8 = 12 and target joint
     * velocities at 12 + 48 = 60.
     */
    private static final int INDEX_TARGET_JOINT_POSITIONS = INDEX_TIME_DELTA + BYTES_PER_DOUBLE;
    private static final int INDEX_TARGET_JOINT_VELOCITIES = INDEX_TARGET_JOINT_POSITIONS + POSE_SIZE_BYTES;
    private static final int INDEX_TARGET_JOINT_ACCELERATIONS = INDEX_TARGET_JOINT_VELOCITIES + POSE_SIZE_BYTES;
    private static final int INDEX_TARGET_JOINT_CURRENTS = INDEX_TARGET_JOINT_ACCELERATIONS + POSE_SIZE_BYTES;
    private static final int INDEX_TARGET_JOINT_MOMENTS = INDEX_TARGET_JOINT_CURRENTS + POSE_SIZE_BYTES;
    private static final int INDEX_ACTUAL_JOINT_POSITIONS = INDEX_TARGET_JOINT_MOMENTS + POSE_SIZE_BYTES;
    private static final int INDEX_ACTUAL_JOINT_VELOCITIES = INDEX_ACTUAL_JOINT_POSITIONS + POSE_SIZE_BYTES;
    private static final int INDEX_ACTUAL_JOINT_CURRENTS = INDEX_ACTUAL_JOINT_VELOCITIES + POSE_SIZE_BYTES;
    private static final int INDEX_ACTUAL_CONTROL_CURRENTS = INDEX_ACTUAL_JOINT_CURRENTS + POSE_SIZE_BYTES;
    private static final int INDEX_ACTUAL_TCP_POSE = INDEX_ACTUAL_CONTROL_CURRENTS + POSE_SIZE_BYTES;
    private static final int INDEX_ACTUAL_TCP_SPEED = INDEX_ACTUAL_TCP_POSE + POSE_SIZE_BYTES;
    private static final int INDEX_ACTUAL_TCP_FORCE = INDEX_ACTUAL_TCP_SPEED + POSE_SIZE_BYTES;
    private static final int INDEX_TARGET_TCP_POSE = INDEX_ACTUAL_TCP_FORCE + POSE_SIZE_BYTES;
    private static final int INDEX_TARGET_TCP_SPEED = INDEX_TARGET_TCP_POSE + POSE_SIZE_BYTES;
    /**
     * Digital inputs follow target TCP speed at 636 + 48 = 684 and occupy a single double.
     */
    private static final int INDEX_DIGITAL_INPUTS = INDEX_TARGET_TCP_SPEED + POSE_SIZE_BYTES;
    /**
     * Motor temperature starts at 684 + 8 = 692 and is a six-double block, which is why the next
     * offset adds POSE_SIZE_BYTES rather than one double.
     */
    private static final int INDEX_MOTOR_TEMPERATURE = INDEX_DIGITAL_INPUTS + BYTES_PER_DOUBLE;
    private static final int INDEX_CONTROLLER_TIMER = INDEX_MOTOR_TEMPERATURE + POSE_SIZE_BYTES;
    private static final int INDEX_TEST_VALUE = INDEX_CONTROLLER_TIMER + BYTES_PER_DOUBLE;
    /**
     * Robot mode sits at 748 + 8 = 756 and is read as a double by getRobotMode.
     */
    private static final int INDEX_ROBOT_MODE = INDEX_TEST_VALUE + BYTES_PER_DOUBLE;
    private static final int INDEX_JOINT_MODES = INDEX_ROBOT_MODE + BYTES_PER_DOUBLE;
    private static final int INDEX_SAFETY_MODE = INDEX_JOINT_MODES + POSE_SIZE_BYTES;
    /**
     * The UR_RESERVED constants mark blocks that no getter reads; this first one spans 48 bytes,
     * so tool acceleration starts at 820 + 48 = 868.
     */
    private static final int UR_RESERVED_1 = INDEX_SAFETY_MODE + BYTES_PER_DOUBLE;
    private static final int INDEX_TOOL_ACCELERATION = UR_RESERVED_1 + POSE_SIZE_BYTES;
    /**
     * Tool acceleration holds only three doubles (24 bytes), so the second reserved block starts
     * at 868 + 24 = 892 and speed scaling at 892 + 48 = 940.
     */
    private static final int UR_RESERVED_2 = INDEX_TOOL_ACCELERATION + 3 * BYTES_PER_DOUBLE;
    private static final int INDEX_SPEED_SCALING = UR_RESERVED_2 + POSE_SIZE_BYTES;
    private static final int INDEX_LINEAR_MOMENTUM = INDEX_SPEED_SCALING + BYTES_PER_DOUBLE;
    private static final int UR_RESERVED_3 = INDEX_LINEAR_MOMENTUM + BYTES_PER_DOUBLE;
    /**
     * The third reserved block is two doubles, which puts main board voltage at 956 + 16 = 972.
     */
    private static final int INDEX_MAIN_BOARD_VOLTAGE = UR_RESERVED_3 + 2 * BYTES_PER_DOUBLE;
    private static final int INDEX_ROBOT_VOLTAGE = INDEX_MAIN_BOARD_VOLTAGE + BYTES_PER_DOUBLE;
    private static final int INDEX_ROBOT_CURRENT = INDEX_ROBOT_VOLTAGE + BYTES_PER_DOUBLE;
    private static final int INDEX_ACTUAL_JOINT_VOLTAGE = INDEX_ROBOT_CURRENT + BYTES_PER_DOUBLE;
    private static final int INDEX_DIGITAL_OUTPUTS = INDEX_ACTUAL_JOINT_VOLTAGE + (POSE_SIZE_BYTES);
    private static final int INDEX_PROGRAM_STATE = INDEX_DIGITAL_OUTPUTS + BYTES_PER_DOUBLE;
    /**
     * Safety status skips the program state double plus a further 48-byte block: 1052 + 8 + 48 =
     * 1108, so getSafetyStatus needs a buffer of at least 1116 bytes.
     */
    private static final int INDEX_SAFETY_STATUS = INDEX_PROGRAM_STATE + BYTES_PER_DOUBLE + (POSE_SIZE_BYTES);

    /**
     * Backing buffer shared by every list view and scalar getter; all scalar reads use absolute
     * offsets into it.
     */
    private final ByteBuffer _buffer;

    /**
     * Each list is a view over a slice of _buffer rather than a copy, so its values follow
     * whatever bytes are currently in the buffer.
     */
    private final ByteBufferDoubleList _targetJointPositions;
    private final ByteBufferDoubleList _targetJointVelocities;
    private final ByteBufferDoubleList _targetJointAccelerations;
    private final ByteBufferDoubleList _targetJointCurrents;
    private final ByteBufferDoubleList _targetJointMoments;
    private final ByteBufferDoubleList _actualJointPositions;
    private final ByteBufferDoubleList _actualJointVelocities;
    private final ByteBufferDoubleList _actualJointCurrents;
    private final ByteBufferDoubleList _actualControlCurrents;
    private final ByteBufferDoubleList _actualTcpPose;
    private final ByteBufferDoubleList _motorTemperature;
    private final ByteBufferDoubleList _targetTcpSpeed;
    private final ByteBufferDoubleList _targetTcpPose;
    private final ByteBufferDoubleList _actualTcpForce;
    private final ByteBufferDoubleList _actualTcpSpeed;
    private final ByteBufferDoubleList _jointModes;
    private final ByteBufferDoubleList _toolAcceleration;
    private final ByteBufferDoubleList _actualJointVoltage;

    /**
     * Builds all views once; the buffer must already be at least 1044 bytes long, because the last
     * view (actual joint voltage at 996) needs 48 bytes. Its contents may be filled in later.
     */
    public RealtimeClientMessage(final ByteBuffer byteBuffer) {
        _buffer = byteBuffer;

        // Each call moves the position of byteBuffer, so after construction the position is left
        // at the start of the last slice; the scalar getters are unaffected because they use
        // absolute getDouble.
        _targetJointPositions = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_TARGET_JOINT_POSITIONS, RealtimeClientMessage.DOUBLES_PER_POSE);
        _targetJointVelocities = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_TARGET_JOINT_VELOCITIES, RealtimeClientMessage.DOUBLES_PER_POSE);
        _targetJointAccelerations = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_TARGET_JOINT_ACCELERATIONS, RealtimeClientMessage.DOUBLES_PER_POSE);
        _targetJointCurrents = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_TARGET_JOINT_CURRENTS, RealtimeClientMessage.DOUBLES_PER_POSE);
        _targetJointMoments = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_TARGET_JOINT_MOMENTS, RealtimeClientMessage.DOUBLES_PER_POSE);
        _actualJointPositions = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_ACTUAL_JOINT_POSITIONS, RealtimeClientMessage.DOUBLES_PER_POSE);
        _actualJointVelocities = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_ACTUAL_JOINT_VELOCITIES, RealtimeClientMessage.DOUBLES_PER_POSE);
        _actualJointCurrents = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_ACTUAL_JOINT_CURRENTS, RealtimeClientMessage.DOUBLES_PER_POSE);
        _actualControlCurrents = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_ACTUAL_CONTROL_CURRENTS, RealtimeClientMessage.DOUBLES_PER_POSE);
        _actualTcpPose = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_ACTUAL_TCP_POSE, RealtimeClientMessage.DOUBLES_PER_POSE);
        _actualTcpSpeed = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_ACTUAL_TCP_SPEED, RealtimeClientMessage.DOUBLES_PER_POSE);
        _actualTcpForce = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_ACTUAL_TCP_FORCE, RealtimeClientMessage.DOUBLES_PER_POSE);
        _targetTcpPose = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_TARGET_TCP_POSE, RealtimeClientMessage.DOUBLES_PER_POSE);
        _targetTcpSpeed = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_TARGET_TCP_SPEED, RealtimeClientMessage.DOUBLES_PER_POSE);
        _motorTemperature = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_MOTOR_TEMPERATURE, RealtimeClientMessage.DOUBLES_PER_POSE);
        _jointModes = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_JOINT_MODES, RealtimeClientMessage.DOUBLES_PER_POSE);
        // Tool acceleration is the only view created with three elements instead of six.
        _toolAcceleration = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_TOOL_ACCELERATION, 3);
        _actualJointVoltage = createByteBufferDoubleList(byteBuffer, RealtimeClientMessage.INDEX_ACTUAL_JOINT_VOLTAGE, RealtimeClientMessage.DOUBLES_PER_POSE);
    }

    /**
     * Setting the position and then slicing makes index 0 of the slice map to byte 'position' of
     * the source. The limit then trims the slice to capacity doubles; for example, capacity 6
     * gives a 48-byte slice and a six-element DoubleBuffer.
     */
    private ByteBufferDoubleList createByteBufferDoubleList(final ByteBuffer sourceBuffer, final int position, final int capacity) {
        sourceBuffer.position(position);
        // The slice shares content with the source, so later writes into the source's bytes show
        // up through the returned list.
        final ByteBuffer subBuffer = sourceBuffer.slice();
        // Throws IllegalArgumentException when fewer than capacity * 8 bytes remain past position
        // in the source.
        subBuffer.limit(capacity * BYTES_PER_DOUBLE);

        return new ByteBufferDoubleList(subBuffer.asDoubleBuffer());
    }

    /**
     * Returns the shared view, not a snapshot; its values change when the buffer is refilled for a
     * later message.
     */
    public ByteBufferDoubleList getTargetJointPositions() {
        return _targetJointPositions;
    }

    public ByteBufferDoubleList getTargetJointVelocities() {
        return _targetJointVelocities;
    }

    public ByteBufferDoubleList getTargetJointAccelerations() {
        return _targetJointAccelerations;
    }

    public ByteBufferDoubleList getTargetJointCurrents() {
        return _targetJointCurrents;
    }

    public ByteBufferDoubleList getTargetJointMoments() {
        return _targetJointMoments;
    }

    public ByteBufferDoubleList getActualJointPositions() {
        return _actualJointPositions;
    }

    public ByteBufferDoubleList getActualJointVelocities() {
        return _actualJointVelocities;
    }

    public ByteBufferDoubleList getActualJointCurrents() {
        return _actualJointCurrents;
    }

    public ByteBufferDoubleList getActualControlCurrents() {
        return _actualControlCurrents;
    }

    public ByteBufferDoubleList getActualTcpPose() {
        return _actualTcpPose;
    }

    public ByteBufferDoubleList getMotorTemperature() {
        return _motorTemperature;
    }

    public ByteBufferDoubleList getTargetTcpSpeed() {
        return _targetTcpSpeed;
    }

    public ByteBufferDoubleList getTargetTcpPose() {
        return _targetTcpPose;
    }

    public ByteBufferDoubleList getActualTcpForce() {
        return _actualTcpForce;
    }

    public ByteBufferDoubleList getActualTcpSpeed() {
        return _actualTcpSpeed;
    }

    public ByteBufferDoubleList getJointModes() {
        return _jointModes;
    }

    public ByteBufferDoubleList getToolAcceleration() {
        return _toolAcceleration;
    }

    public ByteBufferDoubleList getActualJointVoltage() {
        return _actualJointVoltage;
    }

    /**
     * Compares the double by exact equality, so only 0.0 through 8.0 map to named modes; values
     * such as 7.5, 9.0 or NaN yield ROBOT_MODE_UNKNOWN.
     */
    public RobotMode getRobotMode() {
        final double robotMode = _buffer.getDouble(INDEX_ROBOT_MODE);

        if (robotMode == 0.0) {
            return RobotMode.ROBOT_MODE_DISCONNECTED;
        }

        if (robotMode == 1.0) {
            return RobotMode.ROBOT_MODE_CONFIRM_SAFETY;
        }

        if (robotMode == 2.0) {
            return RobotMode.ROBOT_MODE_BOOTING;
        }

        if (robotMode == 3.0) {
            return RobotMode.ROBOT_MODE_POWER_OFF;
        }

        if (robotMode == 4.0) {
            return RobotMode.ROBOT_MODE_POWER_ON;
        }

        if (robotMode == 5.0) {
            return RobotMode.ROBOT_MODE_IDLE;
        }

        if (robotMode == 6.0) {
            return RobotMode.ROBOT_MODE_BACKDRIVE;
        }

        if (robotMode == 7.0) {
            return RobotMode.ROBOT_MODE_RUNNING;
        }

        if (robotMode == 8.0) {
            return RobotMode.ROBOT_MODE_UPDATING_FIRMWARE;
        }

        return RobotMode.ROBOT_MODE_UNKNOWN;
    }

    /**
     * The program state double is read at offset 1052, and only exact 0.0 through 5.0 map to named
     * states; any other value, including NaN, gives PROGRAM_STATE_UNKNOWN.
     */
    public ProgramState getProgramState() {
        final double programState = _buffer.getDouble(INDEX_PROGRAM_STATE);

        if (programState == 0.0) {
            return ProgramState.PROGRAM_STATE_STOPPING;
        }

        if (programState == 1.0) {
            return ProgramState.PROGRAM_STATE_STOPPED;
        }

        if (programState == 2.0) {
            return ProgramState.PROGRAM_STATE_PLAYING;
        }

        if (programState == 3.0) {
            return ProgramState.PROGRAM_STATE_PAUSING;
        }

        if (programState == 4.0) {
            return ProgramState.PROGRAM_STATE_PAUSED;
        }

        if (programState == 5.0) {
            return ProgramState.PROGRAM_STATE_RESUMING;
        }

        return ProgramState.PROGRAM_STATE_UNKNOWN;
    }

    /**
     * Unlike getRobotMode, no branch handles 0.0, so a zeroed buffer gives SAFETY_MODE_UNKNOWN;
     * exact 1.0 through 9.0 map to named modes.
     */
    public SafetyMode getSafetyMode() {
        final double safetyMode = _buffer.getDouble(INDEX_SAFETY_MODE);

        if (safetyMode == 1.0) {
            return SafetyMode.SAFETY_MODE_NORMAL;
        }

        if (safetyMode == 2.0) {
            return SafetyMode.SAFETY_MODE_REDUCED;
        }

        if (safetyMode == 3.0) {
            return SafetyMode.SAFETY_MODE_PROTECTIVE_STOP;
        }

        if (safetyMode == 4.0) {
            return SafetyMode.SAFETY_MODE_RECOVERY;
        }

        if (safetyMode == 5.0) {
            return SafetyMode.SAFETY_MODE_SAFEGUARD_STOP;
        }

        if (safetyMode == 6.0) {
            return SafetyMode.SAFETY_MODE_SYSTEM_EMERGENCY_STOP;
        }

        if (safetyMode == 7.0) {
            return SafetyMode.SAFETY_MODE_ROBOT_EMERGENCY_STOP;
        }

        if (safetyMode == 8.0) {
            return SafetyMode.SAFETY_MODE_VIOLATION;
        }

        if (safetyMode == 9.0) {
            return SafetyMode.SAFETY_MODE_FAULT;
        }

        return SafetyMode.SAFETY_MODE_UNKNOWN;
    }

    /**
     * Accepts exact values 1.0 through 14.0 read at offset 1108; 0.0, fractions and NaN all fall
     * through to SAFETY_STATUS_UNKNOWN.
     */
    public SafetyStatus getSafetyStatus() {
        final double safetyStatus = _buffer.getDouble(INDEX_SAFETY_STATUS);

        if (safetyStatus == 1.0) {
            return SafetyStatus.SAFETY_STATUS_NORMAL;
        }

        if (safetyStatus == 2.0) {
            return SafetyStatus.SAFETY_STATUS_REDUCED;
        }

        if (safetyStatus == 3.0) {
            return SafetyStatus.SAFETY_STATUS_PROTECTIVE_STOP;
        }

        if (safetyStatus == 4.0) {
            return SafetyStatus.SAFETY_STATUS_RECOVERY;
        }

        if (safetyStatus == 5.0) {
            return SafetyStatus.SAFETY_STATUS_SAFEGUARD_STOP;
        }

        if (safetyStatus == 6.0) {
            return SafetyStatus.SAFETY_STATUS_SYSTEM_EMERGENCY_STOP;
        }

        if (safetyStatus == 7.0) {
            return SafetyStatus.SAFETY_STATUS_ROBOT_EMERGENCY_STOP;
        }

        if (safetyStatus == 8.0) {
            return SafetyStatus.SAFETY_STATUS_VIOLATION;
        }

        if (safetyStatus == 9.0) {
            return SafetyStatus.SAFETY_STATUS_FAULT;
        }

        if (safetyStatus == 10.0) {
            return SafetyStatus.SAFETY_STATUS_VALIDATE_JOINT_ID;
        }

        if (safetyStatus == 11.0) {
            return SafetyStatus.SAFETY_STATUS_UNDEFINED_SAFETY_MODE;
        }

        if (safetyStatus == 12.0) {
            return SafetyStatus.SAFETY_STATUS_AUTOMATIC_MODE_SAFEGUARD_STOP;
        }

        if (safetyStatus == 13.0) {
            return SafetyStatus.SAFETY_STATUS_SYSTEM_THREE_POSITION_CONFIGURABLE_INPUTS_STOP;
        }

        if (safetyStatus == 14.0) {
            return SafetyStatus.SAFETY_STATUS_SYSTEM_THREE_POSITION_ENABLING_STOP;
        }

        return SafetyStatus.SAFETY_STATUS_UNKNOWN;
    }

    /**
     * Returns the raw double at offset 684 as it is, without splitting it into individual inputs.
     */
    public double getDigitalInputs() {
        return _buffer.getDouble(INDEX_DIGITAL_INPUTS);
    }

    /**
     * Read at offset 740 on each call, so it reflects the buffer's current contents rather than a
     * value captured at construction.
     */
    public double getControllerTimer() {
        return _buffer.getDouble(INDEX_CONTROLLER_TIMER);
    }

    /**
     * Reads the double at offset 940, just past the second reserved block.
     */
    public double getSpeedScaling() {
        return _buffer.getDouble(INDEX_SPEED_SCALING);
    }

    public double getLinearMomentum() {
        return _buffer.getDouble(INDEX_LINEAR_MOMENTUM);
    }

    /**
     * The three electrical getters read consecutive doubles at 972, 980 and 988.
     */
    public double getMainBoardVoltage() {
        return _buffer.getDouble(INDEX_MAIN_BOARD_VOLTAGE);
    }

    public double getRobotVoltage() {
        return _buffer.getDouble(INDEX_ROBOT_VOLTAGE);
    }

    public double getRobotCurrent() {
        return _buffer.getDouble(INDEX_ROBOT_CURRENT);
    }

    /**
     * Digital outputs are at 1044, directly after the six actual joint voltages that start at 996.
     */
    public double getDigitalOutputs() {
        return _buffer.getDouble(INDEX_DIGITAL_OUTPUTS);
    }

    /**
     * Package-private so that RealtimeClientProducer can read socket bytes straight into
     * buffer.array(): the length at offset 0 and the rest from offset 4. This requires an
     * array-backed buffer, and the views above then see the new message without being rebuilt.
     */
    ByteBuffer getBuffer() {
        return _buffer;
    }
}
