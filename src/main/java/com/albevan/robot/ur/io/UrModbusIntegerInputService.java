/*
 * Lists Modbus integer input names by delegating to a UrInputService built once, in the
 * constructor, from the factory's Modbus integer input filter.
 */
package com.albevan.robot.ur.io;

import com.albevan.robot.core.io.IntegerInputService;

import java.util.List;

public class UrModbusIntegerInputService implements IntegerInputService {

	private final UrInputService _urInputService;

	public UrModbusIntegerInputService(UrInputServiceFactory urInputServiceFactory, IoFilterFactory ioFilterFactory) {
		_urInputService = urInputServiceFactory.createUrInputService(ioFilterFactory.modbusInputIntegerFilter());
	}

	@Override
	public List<String> getInputsName() {
		return _urInputService.getInputsName();
	}

}
