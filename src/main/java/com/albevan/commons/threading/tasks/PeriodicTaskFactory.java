/*
 * Creates PeriodicTask instances through an injectable object rather than the constructor, and
 * returns each task unstarted.
 */
package com.albevan.commons.threading.tasks;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PeriodicTaskFactory {

    public PeriodicTask create(Runnable runnable, ScheduledExecutorService scheduledExecutorService, long initialDelay, long delay, TimeUnit timeUnit){
        return new PeriodicTask(runnable, scheduledExecutorService, initialDelay, delay, timeUnit);
    }
}
