/*
 * Supplies two lists of variable names: the global ones and the persisted ones.
 */
package com.albevan.robot.core.variable;

import java.util.List;

public interface NamedVariableProvider {

    List<String> getGlobalVariablesNames();

    List<String> getPersistedVariablesNames();

}
