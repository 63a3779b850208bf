package com.albevan.robot.ur.realtime.api;

/**
 * Checked exception declared by every RealtimeClient getter; the two-argument constructor also
 * keeps the underlying cause.
 */
public class RealtimeClientException extends Exception {
    public RealtimeClientException(String message) {
        super(message);
    }

    public RealtimeClientException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
