/*
 * Exposes the standard digital inputs through the DigitalInputService interface. Every call is
 * forwarded to a UrInputService built with the standard digital input filter, so lookups see only
 * digital inputs on the standard interface.
 */
package com.albevan.robot.ur.io;

import com.albevan.robot.core.io.DigitalInputService;
import com.albevan.robot.core.io.IOType;
import com.albevan.robot.core.io.InputServiceException;

import java.util.List;

public class UrDigitalInputService implements DigitalInputService {

    private final UrInputService _urInputService;

    public UrDigitalInputService(UrInputServiceFactory urInputServiceFactory, IoFilterFactory ioFilterFactory) {
        // The filter is fixed at construction, so names of analog or general purpose inputs are
        // not found by this service.
        _urInputService = urInputServiceFactory.createUrInputService(ioFilterFactory.standardDigitalInputFilter());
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
     * True only when the matched input's value text equals "1"; any other text, such as "0", gives
     * false.
     */
    public boolean getInputState(String inputName) throws InputServiceException {
        return _urInputService.getInputState(inputName);
    }

    public IOType getIOTypeFromDefaultName(String inputName) throws InputServiceException {
        return _urInputService.getIOTypeFromDefaultName(inputName);
    }
}
