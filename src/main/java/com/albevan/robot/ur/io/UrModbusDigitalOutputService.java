/*
 * Handles Modbus digital outputs by reusing UrIoService with the factory's Modbus digital output
 * filter, and reads or writes an output by finding it by default name and casting it to ModbusIO.
 */
package com.albevan.robot.ur.io;

import com.albevan.robot.core.io.IoServiceException;
import com.albevan.robot.core.io.ModbusDigitalOutputService;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.io.ModbusIO;

public class UrModbusDigitalOutputService extends UrIoService implements ModbusDigitalOutputService {

	public UrModbusDigitalOutputService(IOModel ioModel, IoFilterFactory ioFilterFactory) {
		super(ioModel, ioFilterFactory, ioFilterFactory.modbusDigitalOutputFilter());
	}

	@Override
	public String getScriptAddressFromDefaultName(String defaultName) {
		return "\"" + defaultName + "\"";
	}

	public boolean getOutputState(String outputName) throws IoServiceException {
		int value = getModbusIoFromDefaultName(outputName).getValue();
		// Any positive value counts as on; zero and negative values count as off.
		return (value > 0) ? true : false;
	}

	public void setOutputState(String outputName, boolean state) throws IoServiceException {
		// Writes 1 for true and 0 for false.
		getModbusIoFromDefaultName(outputName).setValue(state ? 1 : 0);
	}

	private ModbusIO getModbusIoFromDefaultName(String defaultName) throws IoServiceException {
		return (ModbusIO) getIoFromDefaultName(defaultName);
	}

}
