// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.variable;

public interface VariableFactory {
    GlobalVariable createGlobalVariable(String suggestedName) throws VariableException;
}
