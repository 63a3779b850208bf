/*
 * Picks a backend from the caller's output type and asks it for the address that scripts use for a
 * default name: the standard service's output id or the Modbus service's script address. The type
 * is not checked against which backend actually holds the name, and NONE returns INVALID_ID
 * without asking either service.
 */
package com.albevan.robot.core.io;

import com.google.inject.Inject;

public class DigitalOutputScriptAddressProvider {

    private final StandardDigitalOutputService _standardDigitalOutputService;
    private final ModbusDigitalOutputService _modbusDigitalOutputService;

    @Inject
    public DigitalOutputScriptAddressProvider(final StandardDigitalOutputService standardDigitalOutputService,
                                              final ModbusDigitalOutputService modbusDigitalOutputService) {
        _standardDigitalOutputService = standardDigitalOutputService;
        _modbusDigitalOutputService = modbusDigitalOutputService;
    }

    public String getOutputScriptAddress(final String defaultName, final DigitalOutputType outputType) {
        // A null outputType throws NullPointerException here.
        if (outputType.equals(DigitalOutputType.STANDARD)) {
            return _standardDigitalOutputService.getDigitalOutputIdFromDefaultName(defaultName);
        }
        if (outputType.equals(DigitalOutputType.MODBUS)) {
            return _modbusDigitalOutputService.getScriptAddressFromDefaultName(defaultName);
        }
        return IoDefaultValues.INVALID_ID;
    }
}
