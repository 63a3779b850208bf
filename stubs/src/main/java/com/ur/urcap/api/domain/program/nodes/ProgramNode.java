// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.program.nodes;

public interface ProgramNode {
}
