// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.variable;

public class VariableException extends Exception {
    public VariableException(String message) {
        super(message);
    }
}
