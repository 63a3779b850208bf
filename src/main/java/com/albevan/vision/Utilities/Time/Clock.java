/*
 * Abstracts time readings in nanoseconds and milliseconds; FPSCounter takes frame times from
 * nanoTime.
 */
package com.albevan.vision.Utilities.Time;

public interface Clock {
    public long nanoTime();

    public long currentTimeMillis();
}
