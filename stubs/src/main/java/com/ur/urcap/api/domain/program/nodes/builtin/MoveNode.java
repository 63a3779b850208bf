// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.program.nodes.builtin;

import com.ur.urcap.api.domain.program.nodes.ProgramNode;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.MoveNodeConfig;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.builder.MoveNodeConfigBuilders;

public interface MoveNode extends ProgramNode {
    MoveNodeConfig getConfig();

    void setConfig(MoveNodeConfig config);

    MoveNodeConfigBuilders getConfigBuilders();
}
