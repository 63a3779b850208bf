/*
 * Makes a component blink by scheduling a visibility-flipping task at a fixed rate on an injected
 * scheduler. startBlinking turns a blink-cycle frequency into the time between flips, gets a fresh
 * task from the factory, and schedules it to start at once. The caller keeps the returned future
 * and cancels it to stop.
 */
package com.albevan.gui.swing.blink;

import com.google.inject.Inject;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;

/**
 * Cause a {@link JComponent} to blink.
 */
public class ComponentBlinkingService {
    private static final int NO_INITIAL_DELAY = 0;
    private final ScheduledExecutorService _scheduledExecutorService;
    private final ChangeComponentVisibilityRunnableFactory _runnableFactory;

    @Inject
    public ComponentBlinkingService(ScheduledExecutorService scheduledExecutorService, ChangeComponentVisibilityRunnableFactory runnableFactory) {

        _scheduledExecutorService = scheduledExecutorService;
        _runnableFactory = runnableFactory;
    }

    /**
     * @return The task that is scheduled, or <code>null</code> if the frequency is zero.
     * It can be stopped by calling {@link ScheduledFuture#cancel(boolean)}.
     */
    public ScheduledFuture<?> startBlinking(JComponent component, double blinkingCycleFrequencyHz) {
        // Zero schedules nothing and returns null, rather than deriving a period from 1/0.
        if (blinkingCycleFrequencyHz == 0)
            return null;

        int visibilityChangePeriod = getVisibilityChangePeriod(blinkingCycleFrequencyHz);
        ChangeComponentVisibilityRunnable runnable = _runnableFactory.create(component);
        return _scheduledExecutorService.scheduleAtFixedRate(
                runnable,
                NO_INITIAL_DELAY,
                visibilityChangePeriod,
                TimeUnit.MILLISECONDS);
    }

    /**
     * A cycle holds one hide and one show, so each flip gets half the cycle, in whole milliseconds
     * after truncation: 2 Hz gives 0.5 s / 2 = 250 ms, and 3 Hz gives 166.67 ms, cut to 166.
     */
    private int getVisibilityChangePeriod(double blinkingCycleFrequencyHz) {
        double blinkingCyclePeriodInSeconds = 1.0 / blinkingCycleFrequencyHz;
        double visibilityChangePeriodInSeconds = blinkingCyclePeriodInSeconds / 2.0;
        double visibilityChangePeriodInMilliseconds = visibilityChangePeriodInSeconds * 1000.0;
        return (int)visibilityChangePeriodInMilliseconds;
    }


}
