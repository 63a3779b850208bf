/*
 * Input service that can also read a numeric value by alias name.
 */
package com.albevan.robot.core.io;

public interface AnalogInputService extends InputService {
    double getInputValue(String aliasInputName) throws InputServiceException;
}
