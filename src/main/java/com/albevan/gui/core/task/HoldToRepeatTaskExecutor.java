/*
 * Runs a task once immediately and then repeatedly on an injected scheduler until stopped, as for
 * a button held down. Each start cancels the previous repetition first, and only the latest
 * scheduled future is kept, so one repetition is tracked at a time.
 */
package com.albevan.gui.core.task;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class HoldToRepeatTaskExecutor {

    private final ScheduledExecutorService _scheduledExecutorService;
    /**
     * Passing true to cancel lets a run already in progress on the scheduler thread be
     * interrupted.
     */
    private static final boolean MAY_INTERRUPT_IF_RUNNING = true;
    /**
     * With the defaults, the first repeat fires 700 ms after the immediate run, then 50 ms after
     * each repeat ends.
     */
    private static final int DEFAULT_DELAY_AFTER_FIRST_EXECUTION_MS = 700;
    private static final int DEFAULT_DELAY_BETWEEN_SUBSEQUENT_EXECUTIONS_MS = 50;
    private ScheduledFuture<?> _scheduledFuture;

    @Inject
    public HoldToRepeatTaskExecutor(ScheduledExecutorService scheduledExecutorService) {
        _scheduledExecutorService = scheduledExecutorService;
    }

    public void startTask(Runnable task) {
        startTask(task, DEFAULT_DELAY_AFTER_FIRST_EXECUTION_MS, DEFAULT_DELAY_BETWEEN_SUBSEQUENT_EXECUTIONS_MS);
    }

    // Runs the task once right away, then keeps repeating it until stopped.
    private void startTask(Runnable task, int delayAfterFirstExecution, int delayBetweenSubsequentExecutions) {
        stopCurrentTask();
        task.run();
        scheduleFutureExecutions(task, delayAfterFirstExecution, delayBetweenSubsequentExecutions);
    }

    public void stopCurrentTask() {
        // Nothing is cancelled when no task was started yet or it is already cancelled, so a
        // second stop call does nothing.
        if (_scheduledFuture != null && !_scheduledFuture.isCancelled()) {
            _scheduledFuture.cancel(MAY_INTERRUPT_IF_RUNNING);
        }
    }

    private void scheduleFutureExecutions(Runnable task, int initialDelay, int delay) {
        // scheduleWithFixedDelay counts the delay from the end of one run, so a slow task
        // stretches the interval instead of stacking runs.
        _scheduledFuture = _scheduledExecutorService.scheduleWithFixedDelay(task, initialDelay, delay, TimeUnit.MILLISECONDS);
    }
}
