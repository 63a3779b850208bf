package com.albevan.robot.core.io;

/**
 * Adds no methods, but its own type lets digital inputs be injected apart from boolean ones.
 */
public interface DigitalInputService extends InputService {
}
