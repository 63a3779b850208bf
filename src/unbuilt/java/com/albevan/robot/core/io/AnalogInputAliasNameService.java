package com.albevan.robot.core.io;

import com.google.inject.Inject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service used to retrieve user aliases for default analog inputs
 */
public class AnalogInputAliasNameService
{
    private static final Logger LOGGER = LoggerFactory.getLogger(AnalogInputAliasNameService.class);

    private final AnalogInputService _analogInputService;

    @Inject
    public AnalogInputAliasNameService(AnalogInputService analogInputService)
    {
        _analogInputService = analogInputService;
    }

    /**
     * Get the default input port name for a given alias input port name
     */
    public String getDefaultNameFromAliasName(String aliasName)
    {
        // "None" is passed through unchanged in both directions and is never looked up. A null
        // aliasName throws NullPointerException.
        if (aliasName.equals("None"))
        {
            return aliasName;
        }

        try
        {
            return _analogInputService.getDefaultNameFromAliasName(aliasName);
        }
        catch (InputServiceException exception)
        {
            // The checked exception is logged with its stack trace, then rethrown unchecked. Only
            // the message is carried over, not the cause.
            LOGGER.error(exception.getMessage(), exception);
            throw new IllegalArgumentException(exception.getMessage());
        }
    }

    /**
     * Get alias input port names of all available inputs
     */
    public List<String> getInputsAliasList()
    {
        return _analogInputService.getAliasInputNames();
    }

    /**
     * Get alias input port names of all available standard preset inputs
     */
    public List<String> getStandardInputsAliasList()
    {
        return _analogInputService.getStandardAliasInputNames();
    }

    /**
     * Get alias input port names of all available tool preset inputs
     */
    public List<String> getToolInputsAliasList()
    {
        return _analogInputService.getToolAliasInputNames();
    }

    /**
     * Get the alias input port name for a given default input port name.
     */
    public String getAliasNameFromDefaultName(String defaultName)
    {

        if (defaultName.equals("None"))
        {
            return defaultName;
        }

        // The empty name means no input is selected, as in isInputNotYetSelected, so there is
        // nothing to look up.
        if (defaultName.equals(""))
        {
            return defaultName;
        }

        return getAliasName(defaultName);
    }

    /**
     * Return true if no input is selected yet and the alias name belongs to a standard preset input, otherwise false.
     */
    public boolean canSelectPresetStandardInput(String currentInputName, String aliasName)
    {
        // Both must hold: nothing is selected yet, and the alias is a standard preset. Tool
        // aliases always give false.
        return isInputNotYetSelected(currentInputName) && _analogInputService.getStandardAliasInputNames().contains(aliasName);
    }

    private String getAliasName(String defaultName)
    {
        try
        {
            return _analogInputService.getAliasNameFromDefaultName(defaultName);
        }
        catch (InputServiceException exception)
        {
            LOGGER.error(exception.getMessage(), exception);
            throw new IllegalArgumentException(exception.getMessage());
        }
    }

    private boolean isInputNotYetSelected(String currentInputName)
    {
        // Only the empty string counts as unselected. A null name throws NullPointerException.
        return currentInputName.equals("");
    }
}
