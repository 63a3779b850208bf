package com.albevan.robot.core.io;

import java.util.List;

/**
 * Extends InputService with alias lists split into standard and tool presets, and with reading an
 * input value that can throw InputServiceException.
 */
public interface AnalogInputService extends InputService
{
    /**
     * Returns a list of user friendly names associated with preset standard inputs
     *
     * @return the list of alias names
     */
    List<String> getStandardAliasInputNames();

    /**
     * Returns a list of user friendly names associated with tool inputs
     *
     * @return the list of alias names
     */
    List<String> getToolAliasInputNames();

    /**
     * Returns the current value of the analog input
     *
     * @param value the analog input
     * @return the current value of the input
     * @throws InputServiceException If an error occurs when accessing input
     */
    double getInputValue(String value) throws InputServiceException;
}
