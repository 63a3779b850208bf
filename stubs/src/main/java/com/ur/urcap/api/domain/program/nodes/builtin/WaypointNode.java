// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.program.nodes.builtin;

import com.ur.urcap.api.domain.program.nodes.ProgramNode;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.waypointnode.WaypointNodeConfig;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.waypointnode.WaypointNodeConfigFactory;

public interface WaypointNode extends ProgramNode {
    WaypointNodeConfigFactory getConfigFactory();

    void setConfig(WaypointNodeConfig config);
}
