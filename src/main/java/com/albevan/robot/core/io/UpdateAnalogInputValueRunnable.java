/*
 * Distinct Runnable type that UpdateAnalogInputValueService schedules for periodic analog updates.
 */
package com.albevan.robot.core.io;

public interface UpdateAnalogInputValueRunnable extends Runnable {
}
