/*
 * Measures wall-clock milliseconds; stop returns the time since the last start, or since the epoch
 * if start was never called.
 */
package com.albevan.vision.program;

public class Chronometer {

    private long _startTime = 0;

    public void start() {
        _startTime = getCurrentTime();
    }

    public long stop() {
        return getCurrentTime() - _startTime;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
