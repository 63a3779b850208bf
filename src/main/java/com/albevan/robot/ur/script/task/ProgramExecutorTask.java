/*
 * Sends a script program to the robot and blocks until the robot's program state reports that it
 * started playing and then stopped. The task registers itself as a realtime listener only while
 * call() runs. The programStateChanged callback flips shared atomic flags, and the waiting loops
 * in call() poll those flags every 10 ms. The steps run in a fixed order: check the power mode,
 * register, send, wait for the start within a 5 s limit, wait for the stop, then unregister. On
 * interruption it sends a stop script and waits up to 5 s for the program to stop.
 */
package com.albevan.robot.ur.script.task;

import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.robot.ur.script.ProgramSender;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p/>
 * This class is responsible for validating that a send program is actual run to the robot.
 * This class listen to the program state to determine if the program as been run or not.
 */
public class ProgramExecutorTask implements Callable<Void>, RealtimeClientListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProgramExecutorTask.class);
    /**
     * Milliseconds allowed for both the start wait and the stop wait; the wait for completion has
     * no limit.
     */
    private static final int TIMEOUT_MS = 5000;
    private static final String PROGRAM_NOT_START_IN_ALLOWED_TIME_TEXT = "The %s program did not start within the allowed time";
    private static final String ROBOT_NOT_TURNED_ON_ERROR_MESSAGE = "The robot is not turned on.";

    private final ProgramSender _programSender;
    private final RealtimeClient _realtimeClient;
    private final RealtimeClientListenersService _realtimeClientListenerRegistrationService;

    private final String _programName;
    private final String _program;

    /**
     * True from a counted PLAYING state until the next STOPPED state.
     */
    private final AtomicBoolean _programRunning;
    /**
     * Decides whether a PLAYING state counts; stopProgram clears it so later PLAYING states are
     * ignored.
     */
    private final AtomicBoolean _programShouldRun;
    /**
     * Set on the first counted PLAYING state and never cleared, so the start wait stays satisfied
     * even after the program stops.
     */
    private final AtomicBoolean _programStarted;

    public ProgramExecutorTask(ProgramSender programSender, RealtimeClient realtimeClient, RealtimeClientListenersService realtimeClientListenerRegistrationService, String programName, String program) {
        _programSender = programSender;
        _realtimeClient = realtimeClient;
        _realtimeClientListenerRegistrationService = realtimeClientListenerRegistrationService;
        _programName = programName;
        _program = program;
        _programRunning = new AtomicBoolean(false);
        _programShouldRun = new AtomicBoolean(false);
        _programStarted = new AtomicBoolean(false);
    }

    @Override
    public Void call() throws Exception {
        // Checked before the listener is registered, so this failure leaves nothing to unregister.
        if(!isRobotTurnedOn()){
            throw new ProgramFailedToStartException(ROBOT_NOT_TURNED_ON_ERROR_MESSAGE);
        }

        // The listener is registered before the program is sent, so an early state change is not
        // missed.
        initializeTask();

        LOGGER.debug(String.format("Initial state programShouldRun: %b\t programRunning: %b", _programShouldRun.get(), _programRunning.get()));
        try {
            runProgram();
            waitForProgramToComplete();
        } catch (InterruptedException e) {
            LOGGER.error("Interrupted while executing program: {}", e.getMessage());
            // The program may still be starting or running on the robot, so it is stopped before
            // the listener is removed.
            stopProgram();
            //Don't rethrow its normal to interrupt a thread.
            return null;
        } catch (Exception e) {
            LOGGER.error("Error while executing program", e);
            throw e;
        } finally {
            // Unregisters on success, on failure and on interruption alike.
            cleanupTask();
        }
        return null;
    }

    private void runProgram() throws InterruptedException, ProgramFailedToStartException {
        // Set before sending, so a PLAYING state that arrives right after the send is counted.
        _programShouldRun.set(true);
        _programSender.sendPrimaryProgram(_programName, _program);
        // A ProgramFailedToStartException from here reaches the generic catch in call(), which
        // logs it and rethrows it.
        waitForProgramToStart();
        waitForProgramToComplete();
    }

    /**
     * Waits for the start first, because the stop script is sent only if the program is marked
     * running; a start failure here is logged, not thrown.
     */
    void stopProgram() {

        try {
            waitForProgramToStart();
        } catch (InterruptedException e) {
            LOGGER.error("Interrupted while waiting for the test program to start");
        } catch (ProgramFailedToStartException e) {
            LOGGER.error("Program never started");
        }

        _programShouldRun.set(false);
        if (_programRunning.get()) {
            LOGGER.debug("Will stop program");
            String lineSeparator = System.getProperty("line.separator");
            String ftModeStopScript = lineSeparator + "stopj(1.4)" + lineSeparator;
            // The stop script is sent under the same program name as the original program.
            _programSender.sendPrimaryProgram(_programName, ftModeStopScript);

            try {
                LOGGER.debug("Will wait for program to stop");
                // A stop timeout is only logged, so stopProgram always returns normally.
                waitForProgramToStop();
            } catch (InterruptedException e) {
                LOGGER.error("Interrupted while waiting for the test program to stop");
            }
        }
    }

    public boolean isProgramRunning() {
        return _programRunning.get();
    }

    @Override
    public void robotModeChanged(RobotMode robotMode) {
        // unused
    }

    @Override
    public void safetyModeChanged(SafetyMode safetyMode) {
        // unused
    }

    /**
     * PLAYING counts only while a run is wanted, and STOPPED counts only while a run is marked
     * running; for example, the sequence PLAYING then STOPPED sets running to true, then back to
     * false, while started stays true.
     */
    @Override
    public void programStateChanged(ProgramState programState) {
        LOGGER.debug(String.format("State: %s\t programShouldRun: %b\t programRunning: %b", programState.name(), _programShouldRun.get(), _programRunning.get()));
        if (_programShouldRun.get() && programState == ProgramState.PROGRAM_STATE_PLAYING) {
            _programRunning.set(true);
            _programStarted.set(true);
        }
        if (_programRunning.get() && programState == ProgramState.PROGRAM_STATE_STOPPED) {
            _programRunning.set(false);
        }
    }

    private void waitForProgramToStart() throws InterruptedException, ProgramFailedToStartException {
        long timeout_time = System.currentTimeMillis() + TIMEOUT_MS;
        // The loop ends at the deadline, when a start is seen, or when the run is no longer
        // wanted.
        while (_programShouldRun.get() && !_programStarted.get() && System.currentTimeMillis() < timeout_time) {
            Thread.sleep(10);
        }

        // Fails only if the deadline has passed and the program is not running; a start seen just
        // before the deadline, with the program still running, passes.
        if (System.currentTimeMillis() >= timeout_time && !_programRunning.get()){
            String errorMessage = String.format(PROGRAM_NOT_START_IN_ALLOWED_TIME_TEXT, _programName);
            LOGGER.debug(errorMessage);
            throw new ProgramFailedToStartException(errorMessage);
        }
    }

    private void waitForProgramToComplete() throws InterruptedException {
        // Returns at once if the program was never marked running.
        while (_programRunning.get()) {
            Thread.sleep(10);
        }
    }

    private void waitForProgramToStop() throws InterruptedException {
        long timeout_time = System.currentTimeMillis() + TIMEOUT_MS;
        while (_programRunning.get() && System.currentTimeMillis() < timeout_time) {
            Thread.sleep(10);
        }

        if(System.currentTimeMillis() >= timeout_time && _programRunning.get()){
            LOGGER.debug("The {} program did not stop in the allowed time slot.", _programName);
        }
    }

    private void initializeTask(){
        // The running flag is cleared before registration, so a stale value cannot satisfy the
        // waits.
        _programRunning.set(false);
        _realtimeClientListenerRegistrationService.addListener(this);
    }

    private void cleanupTask(){
        _realtimeClientListenerRegistrationService.removeListener(this);
    }

    /**
     * Any mode other than power-off or booting counts as on; a RealtimeClientException from either
     * read propagates out of call().
     */
    private boolean isRobotTurnedOn() throws RealtimeClientException {
        return _realtimeClient.getRobotMode() != RobotMode.ROBOT_MODE_POWER_OFF
                && _realtimeClient.getRobotMode() != RobotMode.ROBOT_MODE_BOOTING;
    }
}
