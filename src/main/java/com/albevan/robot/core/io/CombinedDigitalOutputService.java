/*
 * Puts the standard and Modbus digital-output backends behind one facade. Each name is classified
 * by asking the standard service first and then the Modbus service, so a name known to both is
 * treated as standard. Alias names are resolved to default names, and the default name then picks
 * the backend for reading or writing state. IO_NOT_USED counts as a defined output and passes
 * through name translation unchanged, while an unknown default name maps to IO_NOT_SET. A checked
 * IoServiceException from name translation is logged and rethrown as IllegalArgumentException, but
 * state reads and writes let it propagate.
 */
package com.albevan.robot.core.io;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CombinedDigitalOutputService {

    private static final Logger LOGGER = LoggerFactory.getLogger(CombinedDigitalOutputService.class);

    private final StandardDigitalOutputService _standardDigitalOutputService;
    private final ModbusDigitalOutputService _modbusDigitalOutputService;

    @Inject
    public CombinedDigitalOutputService(final StandardDigitalOutputService standardDigitalOutputService,
                                        final ModbusDigitalOutputService modbusDigitalOutputService) {
        _standardDigitalOutputService = standardDigitalOutputService;
        _modbusDigitalOutputService = modbusDigitalOutputService;
    }

    /**
     * The markers IO_NOT_USED and IO_NOT_SET yield NONE unless a backend itself lists them as
     * default names.
     */
    public DigitalOutputType getOutputTypeFromDefaultName(final String defaultName) {
        if (standardDefaultNameExists(defaultName)) {
            return DigitalOutputType.STANDARD;
        }
        if (modbusDefaultNameExists(defaultName)) {
            return DigitalOutputType.MODBUS;
        }
        return DigitalOutputType.NONE;
    }

    /**
     * Unlike type classification, this counts IO_NOT_USED as defined, so a deliberately unused
     * output is valid while IO_NOT_SET and unknown names are not.
     */
    public boolean isOutputDefined(final String defaultName) {
        return standardDefaultNameExists(defaultName) || modbusDefaultNameExists(defaultName) || defaultName.equals(IoDefaultValues.IO_NOT_USED);
    }

    /**
     * Backends are asked before the IO_NOT_USED check, so a backend alias equal to that marker is
     * resolved by the backend; any other unknown alias throws instead of returning a marker.
     */
    public String getDefaultNameFromAliasName(final String aliasName) {
        DigitalOutputType type = getOutputTypeFromAliasName(aliasName);
        if (type.equals(DigitalOutputType.STANDARD)) {
            return getDefaultNameFromAliasName(_standardDigitalOutputService, aliasName);
        }
        if (type.equals(DigitalOutputType.MODBUS)) {
            return getDefaultNameFromAliasName(_modbusDigitalOutputService, aliasName);
        }
        if (aliasName.equals(IoDefaultValues.IO_NOT_USED)) {
            return IoDefaultValues.IO_NOT_USED;
        }
        throw new IllegalArgumentException(String.format("Alias name %s is not recognized", aliasName));
    }

    /**
     * Unlike the alias direction, an unknown name does not throw: a name "X" absent from both
     * backends and not IO_NOT_USED yields IO_NOT_SET.
     */
    public String getAliasNameFromDefaultName(final String defaultName) {
        DigitalOutputType type = getOutputTypeFromDefaultName(defaultName);
        if (type.equals(DigitalOutputType.STANDARD)) {
            return getAliasNameFromDefaultName(_standardDigitalOutputService, defaultName);
        }
        if (type.equals(DigitalOutputType.MODBUS)) {
            return getAliasNameFromDefaultName(_modbusDigitalOutputService, defaultName);
        }
        if (defaultName.equals(IoDefaultValues.IO_NOT_USED)) {
            return IoDefaultValues.IO_NOT_USED;
        }
        return IoDefaultValues.IO_NOT_SET;
    }

    /**
     * Builds a new list on each call, standard aliases first and then Modbus; a name listed by
     * both backends appears twice.
     */
    public List<String> getOutputsAliasList() {
        List<String> aliasOutputNames = new ArrayList<>();
        aliasOutputNames.addAll(_standardDigitalOutputService.getAliasNames());
        aliasOutputNames.addAll(_modbusDigitalOutputService.getAliasNames());
        return aliasOutputNames;
    }

    /**
     * The current output must still be IO_NOT_SET, and the whole alias list is rebuilt on every
     * call.
     */
    public boolean canSelectPresetOutput(final String currentOutputDefaultName, final String presetOutputAliasName) {
        return isOutputNotYetSelected(currentOutputDefaultName) && (getOutputsAliasList().contains(presetOutputAliasName));
    }

    private boolean isOutputNotYetSelected(final String currentOutputName) {
        return currentOutputName.equals(IoDefaultValues.IO_NOT_SET);
    }

    /**
     * The alias is resolved and then classified again by its default name; an unknown alias
     * already throws in getDefaultNameFromAliasName, and IO_NOT_USED normally classifies as NONE
     * and lands in the default branch.
     */
    public void setOutputState(final String outputAliasName, final boolean outputState) throws IoServiceException {
        final String defaultName = getDefaultNameFromAliasName(outputAliasName);
        final DigitalOutputType type = getOutputTypeFromDefaultName(defaultName);

        switch (type) {
            case STANDARD:
                _standardDigitalOutputService.setOutputState(defaultName, outputState);
                break;

            case MODBUS:
                _modbusDigitalOutputService.setOutputState(defaultName, outputState);
                break;

            default:
                throw new IllegalArgumentException("Cannot set output state if none is selected");
        }
    }

    /**
     * Takes a default name, not an alias as setOutputState does; an IoServiceException from the
     * backend propagates unchanged.
     */
    public boolean getOutputState(final String outputName) throws IoServiceException {
        final DigitalOutputType type = getOutputTypeFromDefaultName(outputName);

        switch (type) {
            case STANDARD:
                return getStandardOutputState(outputName);

            case MODBUS:
                return getModbusOutputState(outputName);

            default:
                throw new IllegalArgumentException("Cannot get output state if none is selected");
        }
    }

    /**
     * Typed as IoService so that one helper serves both backends; the cause is not attached to the
     * rethrown exception.
     */
    private String getAliasNameFromDefaultName(final IoService ioService, final String defaultName) {
        try {
            return ioService.getAliasNameFromDefaultName(defaultName);
        }
        catch (IoServiceException exception) {
            LOGGER.error(exception.getMessage(), exception);
            throw new IllegalArgumentException(exception.getMessage());
        }
    }

    /**
     * Same wrapping as the reverse helper: the message is kept, the cause is logged only.
     */
    private String getDefaultNameFromAliasName(final IoService ioService, final String aliasName) {
        try {
            return ioService.getDefaultNameFromAliasName(aliasName);
        }
        catch (IoServiceException exception) {
            LOGGER.error(exception.getMessage(), exception);
            throw new IllegalArgumentException(exception.getMessage());
        }
    }

    /**
     * Uses the same standard-first order as classification by default name.
     */
    private DigitalOutputType getOutputTypeFromAliasName(final String aliasName) {
        if (_standardDigitalOutputService.containsAliasName(aliasName)) {
            return DigitalOutputType.STANDARD;
        }
        if (_modbusDigitalOutputService.containsAliasName(aliasName)) {
            return DigitalOutputType.MODBUS;
        }
        return DigitalOutputType.NONE;
    }

    private boolean getStandardOutputState(final String outputName) throws IoServiceException {
        return _standardDigitalOutputService.getOutputState(outputName);
    }

    private boolean getModbusOutputState(final String outputName) throws IoServiceException {
        return _modbusDigitalOutputService.getOutputState(outputName);
    }

    private boolean standardDefaultNameExists(final String defaultName) {
        return _standardDigitalOutputService.containsDefaultName(defaultName);
    }

    private boolean modbusDefaultNameExists(final String defaultName) {
        return _modbusDigitalOutputService.containsDefaultName(defaultName);
    }
}
