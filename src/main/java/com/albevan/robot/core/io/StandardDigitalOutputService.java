/*
 * Standard output backend: adds output id lookup plus reading and writing an output's state by
 * name.
 */
package com.albevan.robot.core.io;

public interface StandardDigitalOutputService extends IoService {

    String getDigitalOutputIdFromDefaultName(String outputName);

    boolean getOutputState(String outputName) throws IoServiceException;

    void setOutputState(String outputName, boolean outputState) throws IoServiceException;
}
