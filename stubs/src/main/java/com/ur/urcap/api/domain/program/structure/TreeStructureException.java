// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.program.structure;

public class TreeStructureException extends Exception {
    public TreeStructureException(String message) {
        super(message);
    }
}
