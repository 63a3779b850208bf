package com.albevan.vision.core.helpers;

import com.google.common.util.concurrent.FutureCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Wait for a condition to be met before returning control.
 * The condition is checked every _waitingTimeInterval milliseconds
 * There is up to _numberOfTry times to meet the condition before returning.
 */
public class WaitForCondition {

    private final int _waitingTimeInterval;
    private final int _numberOfTry;

    /**
     * Creates a WaitForCondtion object
     * @param waitingTimeInterval The number of milliseconds between two check of the condition
     * @param numberOfTry The number of tries
     */
    public WaitForCondition(int waitingTimeInterval, int numberOfTry) {
        _waitingTimeInterval = waitingTimeInterval;
        _numberOfTry = numberOfTry;
    }

    /**
     * Blocks thread until condition is met or timeout is reached
     * @param condition Condition to be fulfilled
     * @return True if condition was met, False if timeout was reached
     *
     * @throws InterruptedException If condition checker is interrupted
     */
    public boolean waitForCondition (BooleanCondition condition) throws InterruptedException {
        // Each failed check costs one sleep, so the longest wait is about numberOfTry times the
        // interval. For example, 100 ms and 5 tries gives about 500 ms.
        int numTry = _numberOfTry;

        // The condition is checked before the first sleep, so a condition that is already met
        // returns at once. With numberOfTry at 0 or less, it is never checked and false is
        // returned.
        while(numTry > 0 && !condition.isConditionMet()) {
            Thread.sleep(_waitingTimeInterval);
            numTry--;
        }
        // The loop leaves after the last sleep without checking again, so a condition met during
        // that sleep still gives false.
        return numTry > 0;
    }

    /**
     * Wait for a condition to be met in another thread before returning control
     * @param condition Condition to be fulfilled
     * @param callback FutureCallback called if condition is met or if timeout is reached.
     */
    public void waitForConditionAsync(final BooleanCondition condition, final FutureCallback<Void> callback) {
        // Runs on the Timer's own thread. The task cancels itself and its Timer after reporting, so
        // the callback is called once, with either success or failure.
        final Timer timer = new Timer();
        TimerTask waitConditionAsync = new TimerTask() {

            // Each task keeps its own counter, so concurrent async waits do not share tries.
            int numTry = _numberOfTry;

            @Override
            public void run() {
                     if (numTry > 0 && condition.isConditionMet()) {
                         callback.onSuccess(null);
                         this.cancel();
                         timer.cancel();
                         return;
                    }

                    this.numTry--;
                    if (numTry <= 0) {
                        callback.onFailure(new Exception("Number of tries reached. The condition has not been met"));
                        this.cancel();
                        timer.cancel();
                    }
            }
        };

        // The first check runs immediately, then one check every _waitingTimeInterval
        // milliseconds.
        timer.schedule(waitConditionAsync, 0, _waitingTimeInterval);
    }
}
