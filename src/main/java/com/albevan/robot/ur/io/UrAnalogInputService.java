/*
 * Exposes the standard analog inputs through the AnalogInputService interface. Each call is
 * forwarded to a UrInputService built with the standard analog input filter, so every lookup sees
 * only analog inputs on the standard interface.
 */
package com.albevan.robot.ur.io;

import com.albevan.robot.core.io.AnalogInputService;
import com.albevan.robot.core.io.IOType;
import com.albevan.robot.core.io.InputServiceException;

import java.util.List;

public class UrAnalogInputService implements AnalogInputService {

    private final UrInputService _urInputService;

    public UrAnalogInputService(UrInputServiceFactory urInputServiceFactory, IoFilterFactory ioFilterFactory) {
        // The filter is fixed here for the lifetime of the object, so names outside that set make
        // the name-based lookups throw InputServiceException.
        _urInputService = urInputServiceFactory.createUrInputService(ioFilterFactory.standardAnalogInputFilter());
    }


    public List<String> getInputsName() {
        return _urInputService.getInputsName();
    }

    public List<String> getAliasInputNames() {
        return _urInputService.getAliasInputNames();
    }

    public String getAliasNameFromDefaultName(String defaultName) throws InputServiceException {
        return _urInputService.getAliasNameFromDefaultName(defaultName);
    }

    public String getDefaultNameFromAliasName(String aliasName) throws InputServiceException {
        return _urInputService.getDefaultNameFromAliasName(aliasName);
    }

    /**
     * True only when the input's value text is exactly "1", which an analog reading such as "0.83"
     * never satisfies.
     */
    public boolean getInputState(String inputName) throws InputServiceException {
        return _urInputService.getInputState(inputName);
    }

    /**
     * Parses the input's value text as a double, so a reading of "0.83" returns 0.83.
     */
    public double getInputValue(String inputName) throws InputServiceException {
        return _urInputService.getInputValue(inputName);
    }

    public IOType getIOTypeFromDefaultName(String inputName) throws InputServiceException {
        return _urInputService.getIOTypeFromDefaultName(inputName);
    }
}
