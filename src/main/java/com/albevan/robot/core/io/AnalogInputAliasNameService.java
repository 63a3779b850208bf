/*
 * Translates analog input names between alias and default forms through an injected
 * AnalogInputService, and decides whether a preset alias may be chosen. The IO_NOT_USED marker
 * passes through unchanged in both directions, and IO_NOT_SET passes through when going from
 * default to alias, so these markers never reach the service on those paths. A checked
 * InputServiceException from the service is logged and rethrown as an unchecked
 * IllegalArgumentException carrying only its message, so callers need no throws clause.
 */
package com.albevan.robot.core.io;

import static com.albevan.robot.core.io.IoDefaultValues.IO_NOT_SET;
import static com.albevan.robot.core.io.IoDefaultValues.IO_NOT_USED;

import com.google.inject.Inject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalogInputAliasNameService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AnalogInputAliasNameService.class);

    private final AnalogInputService _analogInputService;

    @Inject
    public AnalogInputAliasNameService(final AnalogInputService analogInputService) {
        _analogInputService = analogInputService;
    }

    /**
     * A null aliasName throws NullPointerException at the equals call, before the service is
     * asked.
     */
    public String getDefaultNameFromAliasName(final String aliasName) {
        if (aliasName.equals(IO_NOT_USED)) {
            return IO_NOT_USED;
        }
        try {
            return _analogInputService.getDefaultNameFromAliasName(aliasName);
        }
        catch (InputServiceException exception) {
            LOGGER.error(exception.getMessage(), exception);
            // Only the message carries over, with no cause attached, so the original stack trace
            // survives only in the log.
            throw new IllegalArgumentException(exception.getMessage());
        }
    }

    public List<String> getInputsAliasList() {
        return _analogInputService.getAliasInputNames();
    }

    public String getAliasNameFromDefaultName(final String defaultName) {
        if (defaultName.equals(IO_NOT_USED)) {
            return defaultName;
        }
        if (defaultName.equals(IO_NOT_SET)) {
            return defaultName;
        }
        return getAliasName(defaultName);
    }

    /**
     * True only when the current input is still IO_NOT_SET and the alias is among the service's
     * alias names; the alias list is fetched again on every call.
     */
    public boolean canSelectPresetInput(final String currentInputName, final String aliasName) {
        return isInputNotYetSelected(currentInputName) && getInputsAliasList().contains(aliasName);
    }

    private String getAliasName(final String defaultName) {
        try {
            return _analogInputService.getAliasNameFromDefaultName(defaultName);
        }
        catch (InputServiceException exception) {
            LOGGER.error(exception.getMessage(), exception);
            throw new IllegalArgumentException(exception.getMessage());
        }
    }

    private boolean isInputNotYetSelected(final String currentInputName) {
        return currentInputName.equals(IO_NOT_SET);
    }
}
