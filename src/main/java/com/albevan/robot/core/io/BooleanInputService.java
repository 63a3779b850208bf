/*
 * Adds nothing to InputService; it only gives a distinct type to inject.
 */
package com.albevan.robot.core.io;

public interface BooleanInputService extends InputService {
}
