/*
 * Name registry for an output backend: lists default and alias names, tests membership, and
 * translates between them, with translation declaring IoServiceException.
 */
package com.albevan.robot.core.io;

import java.util.List;

public interface IoService {

    List<String> getDefaultNames();

    List<String> getAliasNames();

    boolean containsDefaultName(String defaultName);

    boolean containsAliasName(String aliasName);

    String getAliasNameFromDefaultName(String defaultName) throws IoServiceException;

    String getDefaultNameFromAliasName(String aliasName) throws IoServiceException;
}
