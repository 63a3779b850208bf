/*
 * Exposes general purpose boolean inputs through the BooleanInputService interface. Every call is
 * forwarded to a UrInputService built with the boolean input filter, so lookups see only
 * boolean-typed inputs on the general purpose interface.
 */
package com.albevan.robot.ur.io;

import com.albevan.robot.core.io.BooleanInputService;
import com.albevan.robot.core.io.IOType;
import com.albevan.robot.core.io.InputServiceException;

import java.util.List;

public class UrBooleanInputService implements BooleanInputService {

    private final UrInputService _urInputService;

    public UrBooleanInputService(UrInputServiceFactory urInputServiceFactory, IoFilterFactory ioFilterFactory) {
        // The filter chosen here limits every lookup, so names of standard digital inputs are not
        // found by this service.
        _urInputService = urInputServiceFactory.createUrInputService(ioFilterFactory.booleanInputFilter());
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
     * True only when the matched input's value text equals "1".
     */
    public boolean getInputState(String inputName) throws InputServiceException {
        return _urInputService.getInputState(inputName);
    }

    public IOType getIOTypeFromDefaultName(String inputName) throws InputServiceException {
        return _urInputService.getIOTypeFromDefaultName(inputName);
    }
}
