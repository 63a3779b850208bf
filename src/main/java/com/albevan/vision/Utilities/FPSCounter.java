/*
 * Measures frame rate from newFrame calls, timing each frame with the injected Clock's nanoTime.
 * After every sample-size frames (30 by default) it averages them and passes a snapshot event to
 * each registered observer. Measuring runs only while observers exist: newFrame starts the counter
 * on demand, and removing the last observer or clearing them stops it, so the next start resets
 * the counters. Counter state is guarded by the object's lock, and observers are called while that
 * lock is held.
 */
package com.albevan.vision.Utilities;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.Utilities.Time.Clock;

import java.util.EventObject;
import java.util.concurrent.CopyOnWriteArrayList;

@Singleton
public class FPSCounter {

    private static final double NANOSECONDS_TO_SECONDS_RATIO = 1000000000.0;
    private final Clock _clock;
    private static final int DEFAULT_FRAME_COUNT_FOR_AVERAGE_FPS = 30;

    private int _frameSampleSizeForAverage = DEFAULT_FRAME_COUNT_FOR_AVERAGE_FPS;
    private final CopyOnWriteArrayList<FPSCounterObserver> _observers;
    private boolean _isStarted;
    private long _lastSampledTime;
    private double _averageFPS;

    private long _frameCount;
    private double _timeSumForAverageFPS;


    /**
     * Holds the average as read when the event was built, so later updates don't change what
     * observers see.
     */
    public static final class FPSCountEvent extends EventObject {
        private double _averageFps;

        private FPSCountEvent(FPSCounter source) {
            super(source);
            _averageFps = source.getAverageFps();
        }

        public double getAverageFps() {
            return _averageFps;
        }
    }

    @Inject
    public FPSCounter(Clock clock) {
        _clock = clock;
        _isStarted = false;

        _observers = Lists.newCopyOnWriteArrayList();
    }


    public synchronized double getAverageFps() {
        return _averageFPS;
    }

    public void addObserver(FPSCounterObserver observer) {
        if (!_observers.contains(observer)) {
            _observers.add(observer);
        }
    }

    public synchronized void setFrameSampleSizeForAverage(int frameCount) {
        _frameSampleSizeForAverage = frameCount;
    }

    public void removeObserver(FPSCounterObserver observer) {
        _observers.remove(observer);

        if (_observers.isEmpty()) {
            stop();
        }
    }

    public void clearObservers() {
        _observers.clear();

        stop();
    }


    public synchronized void start() {
        _isStarted = true;

        _frameCount = 0;
        _timeSumForAverageFPS = 0.0;

        _lastSampledTime = _clock.nanoTime();
    }

    public synchronized void stop() {
        _isStarted = false;
    }

    /**
     * When this call starts the counter, _lastSampledTime was just read, so that first frame adds
     * only the gap between two clock reads but still counts as a frame.
     */
    public synchronized void newFrame() {
        if (!_observers.isEmpty()) {
            if (!_isStarted) {
                start();
            }

            computeFPS(_clock.nanoTime() - _lastSampledTime);
        }
    }

    private synchronized void computeFPS(long deltaTimeNanos) {
        ++_frameCount;
        // Moves the last sample to the clock value read in newFrame, so the next delta measures
        // from this frame.
        _lastSampledTime += deltaTimeNanos;
        _timeSumForAverageFPS += deltaTimeNanos;

        if (_frameCount >= _frameSampleSizeForAverage) {
            // Frames per nanosecond, scaled to seconds below; e.g. 30 frames over 500,000,000 ns
            // gives 30 / 5e8 * 1e9 = 60 fps. A sample size of zero or less fires on every frame.
            _averageFPS = _frameCount / _timeSumForAverageFPS;
            _averageFPS *= NANOSECONDS_TO_SECONDS_RATIO;

            FPSCountEvent event = new FPSCountEvent(this);
            notifyAverageFramesElapsed(event);

            _frameCount = 0;
            _timeSumForAverageFPS = 0.0;
        }
    }

    private void notifyAverageFramesElapsed(FPSCountEvent event) {
        for (FPSCounterObserver observer : _observers) {
            observer.onNewFramesPerSecondComputed(event);
        }
    }
}
