/*
 * Contract for listing digital inputs by name and reading one input's boolean state by that name.
 */
package com.albevan.robot.core.io;

import java.util.List;

public interface DigitalInputService {

        List<String> getInputsName();

        boolean getInputState(String inputName) throws DigitalInputServiceException;
}
