/*
 * Takes realtime messages from a ring buffer in a loop and hands each one to the realtime client
 * as its latest message. It then tells listeners which of robot mode, program state, safety mode
 * and safety status differ from the previous message. run keeps looping until stop() clears the
 * flag or take is interrupted. The last seen values start at unknown or undefined, so the first
 * message triggers a callback for each field that is not already at its starting value.
 */
package com.albevan.robot.ur.realtime.impl;

import com.albevan.commons.collections.RingBuffer;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.robot.ur.realtime.api.SafetyStatus;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RealtimeClientConsumer implements Runnable {

    private static final Logger LOGGER = Logger.getLogger(RealtimeClientConsumer.class.getName());
    private final AtomicBoolean _keepRunning;
    private final AtomicInteger _messageCount;
    private final UrRealtimeClient _urRealtimeClient;
    private final RingBuffer<RealtimeClientMessage> _messageRingBuffer;
    private final RealtimeClientListeners _realtimeClientListeners;

    /**
     * These are compared with each new message and written only in notifyListeners, which is
     * reached only from run.
     */
    private RobotMode _lastRobotMode = RobotMode.ROBOT_MODE_UNKNOWN;
    private ProgramState _lastProgramState = ProgramState.PROGRAM_STATE_UNKNOWN;
    private SafetyMode _lastSafetyMode = SafetyMode.SAFETY_MODE_UNKNOWN;
    private SafetyStatus _lastSafetyStatus = SafetyStatus.SAFETY_STATUS_UNDEFINED_SAFETY_MODE;

    public RealtimeClientConsumer(UrRealtimeClient urRealtimeClient,
                                  RingBuffer<RealtimeClientMessage> messageRingBuffer,
                                  RealtimeClientListeners realtimeClientListeners) {
        _urRealtimeClient = urRealtimeClient;
        _messageRingBuffer = messageRingBuffer;
        _realtimeClientListeners = realtimeClientListeners;

        _keepRunning = new AtomicBoolean(false);
        _messageCount = new AtomicInteger(0);
    }

    @Override
    public void run() {
        // The flag is set here, not only in the constructor, so a stop() made before run starts is
        // overwritten and the loop still begins.
        _keepRunning.set(true);
        while (_keepRunning.get()) {
            try {
                RealtimeClientMessage realtimeClientMessage = _messageRingBuffer.take();
                // The client is updated before any listener is called for the same message.
                _urRealtimeClient.setRealtimeClientMessage(realtimeClientMessage);
                notifyListeners(realtimeClientMessage);
                _messageCount.incrementAndGet();
            } catch (InterruptedException e) {
                // An interrupt during take ends the loop, and the message count is not incremented
                // for that pass.
                _keepRunning.set(false);
            }
        }
    }

    /**
     * Counts every message fully handled, including ones where no field changed and no listener
     * was called.
     */
    int getMessageCount() {
        return _messageCount.get();
    }

    /**
     * This only clears the flag. run exits the next time it checks the flag, after the current
     * take and notification have finished.
     */
    public void stop() {
        _keepRunning.set(false);
    }

    private void notifyListeners(RealtimeClientMessage realtimeClientMessage) {

        RobotMode newRobotMode = realtimeClientMessage.getRobotMode();
        ProgramState newProgramState = realtimeClientMessage.getProgramState();
        SafetyMode newSafetyMode = realtimeClientMessage.getSafetyMode();
        SafetyStatus newSafetyStatus = realtimeClientMessage.getSafetyStatus();

        // Each listener gets its four checks in a fixed order: robot mode, program state, safety
        // mode, safety status. For example, if only the safety mode differs from the last message,
        // each listener receives just safetyModeChanged.
        for (RealtimeClientListener listener : _realtimeClientListeners.getListeners()) {
            notifyListenerIfRobotModeChanged(newRobotMode, listener);
            notifyListenerIfProgramStateChanged(newProgramState, listener);
            notifyListenerIfSafetyModeChanged(newSafetyMode, listener);
            notifyListenerIfSafetyStatusChanged(newSafetyStatus, listener);
        }
        // The last values are updated only after every listener has been called, so all listeners
        // are compared against the same previous message. Updating inside the loop would leave
        // later listeners with no change to report.
        _lastRobotMode = newRobotMode;
        _lastProgramState = newProgramState;
        _lastSafetyMode = newSafetyMode;
        _lastSafetyStatus = newSafetyStatus;
    }

    /**
     * Like the other three checks, a RuntimeException from a listener is logged and dropped, so it
     * neither skips the remaining notifications nor ends the consumer loop.
     */
    private void notifyListenerIfSafetyModeChanged(SafetyMode newSafetyMode, RealtimeClientListener listener) {
        if (_lastSafetyMode != newSafetyMode) {
            try {
                listener.safetyModeChanged(newSafetyMode);
            }catch (RuntimeException runtimeException){
                LOGGER.log(Level.SEVERE,"safetyModeChanged : "+runtimeException.getMessage(), runtimeException);
            }
        }
    }

    private void notifyListenerIfProgramStateChanged(ProgramState newProgramState, RealtimeClientListener listener) {
        if (_lastProgramState != newProgramState) {
            try {
                listener.programStateChanged(newProgramState);
            }catch (RuntimeException runtimeException){
                LOGGER.log(Level.SEVERE,"programStateChanged : "+runtimeException.getMessage(), runtimeException);
            }
        }
    }

    private void notifyListenerIfRobotModeChanged(RobotMode newRobotMode, RealtimeClientListener listener) {
        if (_lastRobotMode != newRobotMode) {
           try {
               listener.robotModeChanged(newRobotMode);
           }catch (RuntimeException runtimeException){
               LOGGER.log(Level.SEVERE,"robotModeChanged : "+runtimeException.getMessage(), runtimeException);
           }
        }
    }

    private void notifyListenerIfSafetyStatusChanged(SafetyStatus newSafetyStatus, RealtimeClientListener listener) {
        if (_lastSafetyStatus != newSafetyStatus) {
            try {
                listener.safetyStatusChanged(newSafetyStatus);
            }catch (RuntimeException runtimeException){
                LOGGER.log(Level.SEVERE,"safetyStatusChanged : "+runtimeException.getMessage(), runtimeException);
            }
        }
    }


}
