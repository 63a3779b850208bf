/*
 * Passes alias-to-default translation and the preset selection check straight to
 * CombinedDigitalOutputService, covering standard and Modbus outputs alike; unknown aliases
 * therefore throw IllegalArgumentException, and each selection check rebuilds the combined alias
 * list.
 */
package com.albevan.robot.core.io;

import com.google.inject.Inject;

public class DigitalOutputAliasNameService {

    private final CombinedDigitalOutputService _combinedDigitalOutputService;

    @Inject
    public DigitalOutputAliasNameService(final CombinedDigitalOutputService combinedDigitalOutputService) {
        _combinedDigitalOutputService = combinedDigitalOutputService;
    }

    public String getDefaultNameFromAliasName(final String aliasName) {
        return _combinedDigitalOutputService.getDefaultNameFromAliasName(aliasName);
    }

    public boolean canSelectPresetOutput(final String outputName, final String aliasName) {
        return _combinedDigitalOutputService.canSelectPresetOutput(outputName, aliasName);
    }
}
