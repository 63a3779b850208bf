package com.albevan.vision.Utilities.Time;

/**
 * Clock that reads the system's own time sources.
 */
public class SystemTime implements Clock {
    @Override
    public long nanoTime() {
        return System.nanoTime();
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
