// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.program.nodes.contributable;

import com.ur.urcap.api.domain.program.nodes.ProgramNode;

public interface URCapProgramNode extends ProgramNode {
    boolean canGetAs(Class<?> nodeInterface);

    <T> T getAs(Class<T> nodeInterface);
}
