/*
 * Starts and stops a fixed-delay schedule of one Runnable on a supplied executor. Both methods are
 * synchronized, and _isRunning keeps a repeated start from scheduling duplicates. stop resets the
 * flag, so a later start creates a fresh schedule.
 */
package com.albevan.commons.threading.tasks;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PeriodicTask {

    private final Runnable _advertiserRunnable;
    private final ScheduledExecutorService _scheduledExecutorService;
    private final long _initialDelay;
    private final long _delay;
    private final TimeUnit _timeUnit;
    private final AtomicBoolean _isRunning;
    private ScheduledFuture<?> _scheduledExecutorFuture;


    public PeriodicTask(Runnable advertiserRunnable, ScheduledExecutorService scheduledExecutorService, long initialDelay, long delay, TimeUnit timeUnit) {

        _advertiserRunnable = advertiserRunnable;
        _scheduledExecutorService = scheduledExecutorService;
        _initialDelay = initialDelay;
        _delay = delay;
        _timeUnit = timeUnit;
        _isRunning = new AtomicBoolean(false);
    }

    public synchronized void start() {
        if (!_isRunning.get()) {
            // The first run comes after _initialDelay, and each later run comes _delay after the
            // previous one ends; for example, 0 and 5 seconds give a run at once, then one 5 s
            // after each finish.
            _scheduledExecutorFuture = _scheduledExecutorService.scheduleWithFixedDelay(_advertiserRunnable, _initialDelay, _delay, _timeUnit);
            _isRunning.set(true);
        }
    }

    public synchronized void stop() {
        if (_scheduledExecutorFuture != null) {
            // cancel(true) interrupts a run in progress, which ends early only if the Runnable
            // responds to interruption.
            _scheduledExecutorFuture.cancel(true);
        }
        _isRunning.set(false);
    }
}
