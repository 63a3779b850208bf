/*
 * Contract for input backends: list default and alias names, translate between them, read an
 * input's state by alias, and report its IOType from a default name.
 */
package com.albevan.robot.core.io;

import java.util.List;

public interface InputService {
    List<String> getInputsName();
    List<String> getAliasInputNames();
    String getAliasNameFromDefaultName(String inputName) throws InputServiceException;
    String getDefaultNameFromAliasName(String aliasInputName) throws InputServiceException;
    boolean getInputState(String aliasInputName) throws InputServiceException;
    IOType getIOTypeFromDefaultName(String inputName) throws InputServiceException;
}
