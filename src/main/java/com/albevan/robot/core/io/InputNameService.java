/*
 * Presents digital and boolean inputs as one name space for translation. Each lookup asks the
 * boolean service first and falls back to the digital service for any name it does not list, so
 * unknown names end up with whatever the digital service returns or throws. getValidIoNames builds
 * a fresh list of digital aliases followed by boolean aliases, keeping any duplicates.
 */
package com.albevan.robot.core.io;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class InputNameService {

    private final DigitalInputService _digitalInputService;
    private final BooleanInputService _booleanInputService;

    @Inject
    public InputNameService(final DigitalInputService digitalInputService,
                            final BooleanInputService booleanInputService) {
        _digitalInputService = digitalInputService;
        _booleanInputService = booleanInputService;
    }

    /**
     * Membership is tested against alias names, so an alias listed by both services resolves
     * through the boolean service.
     */
    public String getDefaultNameFromAliasName(final String aliasName) throws InputServiceException {
        if (_booleanInputService.getAliasInputNames().contains(aliasName)) {
            return _booleanInputService.getDefaultNameFromAliasName(aliasName);
        }
        return _digitalInputService.getDefaultNameFromAliasName(aliasName);
    }

    /**
     * Here membership is tested against default names via getInputsName, not alias names.
     */
    public String getAliasNameFromDefaultName(final String inputName) throws InputServiceException {
        if (_booleanInputService.getInputsName().contains(inputName)) {
            return _booleanInputService.getAliasNameFromDefaultName(inputName);
        }
        return _digitalInputService.getAliasNameFromDefaultName(inputName);
    }

    public List<String> getValidIoNames() {
        List<String> validIoNames = new ArrayList<>(_digitalInputService.getAliasInputNames());
        validIoNames.addAll(_booleanInputService.getAliasInputNames());

        return validIoNames;
    }
}
