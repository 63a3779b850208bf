/*
 * Keeps an observer list of any type together with the same three-value streaming state as
 * Streamer, so subclasses can notify observers while tracking the progress of a stream.
 */
package com.albevan.vision.client.streamer;

import java.util.concurrent.CopyOnWriteArrayList;

public class VisionDataStreamer<TObserver> {
    /**
     * The copy-on-write list allows observers to be added or removed while another thread is
     * notifying them; adding an observer twice registers it twice.
     */
    private final CopyOnWriteArrayList<TObserver> _observers = new CopyOnWriteArrayList<>();
    private volatile StreamingState _streamingState;


    /**
     * Returns the live list rather than a copy, so changes made through it affect registration.
     */
    public CopyOnWriteArrayList<TObserver> getObservers() {
        return _observers;
    }

    public void addObserver(TObserver observer) {
        _observers.add(observer);
    }

    public void removeObserver(TObserver observer) {
        _observers.remove(observer);
    }

    public boolean isDone() {
        return _streamingState != StreamingState.STREAMING;
    }

    public boolean isSuccessful() {
        return _streamingState == StreamingState.STREAMING_SUCCEEDED;
    }

    protected void setStreamingState(StreamingState streamingState) {
        _streamingState = streamingState;
    }

    protected enum StreamingState {
        STREAMING,
        STREAMING_FAILED,
        STREAMING_SUCCEEDED
    }
}
