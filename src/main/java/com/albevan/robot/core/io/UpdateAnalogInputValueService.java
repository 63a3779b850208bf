/*
 * Runs one UpdateAnalogInputValueRunnable on an injected scheduler, first with no delay and then
 * one second after each run finishes. start and stop are synchronized and guarded by _isRunning,
 * so a repeated start schedules no second task and a stop before any start does nothing. The flag
 * is volatile so isRunning can be read without taking the lock.
 */
package com.albevan.robot.core.io;

import com.google.inject.Inject;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class UpdateAnalogInputValueService {

    private final static long INITIAL_DELAY = 0L;
    private final static long DELAY = 1L;

    private final ScheduledExecutorService _scheduledExecutorService;
    private ScheduledFuture<?> _scheduledExecutorFuture;
    private volatile boolean _isRunning = false;

    @Inject
    public UpdateAnalogInputValueService(final ScheduledExecutorService scheduledExecutorService) {
        _scheduledExecutorService = scheduledExecutorService;
    }

    public synchronized void start(final UpdateAnalogInputValueRunnable updateAnalogInputValueRunnable) {
        // A start while already running ignores the new runnable; the task scheduled first keeps
        // running.
        if (!_isRunning) {
            _scheduledExecutorFuture = _scheduledExecutorService.scheduleWithFixedDelay(
                    updateAnalogInputValueRunnable,
                    INITIAL_DELAY,
                    DELAY,
                    TimeUnit.SECONDS
            );
            _isRunning = true;
        }
    }

    public synchronized void stop() {
        if (_isRunning) {
            // cancel(true) also interrupts a run in progress; only the task is cancelled, not the
            // executor, so a later start can schedule again.
            _scheduledExecutorFuture.cancel(true);
            _isRunning = false;
        }
    }

    public boolean isRunning() {
        return _isRunning;
    }
}
