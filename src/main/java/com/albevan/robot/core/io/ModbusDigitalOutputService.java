/*
 * Modbus output backend: adds script address lookup plus reading and writing an output's state by
 * default name.
 */
package com.albevan.robot.core.io;

public interface ModbusDigitalOutputService extends IoService {

    String getScriptAddressFromDefaultName(final String defaultName);

    boolean getOutputState(final String defaultName) throws IoServiceException;

    void setOutputState(String outputName, boolean outputState) throws IoServiceException;
}
