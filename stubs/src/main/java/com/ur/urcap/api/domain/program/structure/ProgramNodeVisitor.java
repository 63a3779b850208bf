// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.program.structure;

import com.ur.urcap.api.domain.program.nodes.builtin.IfNode;
import com.ur.urcap.api.domain.program.nodes.builtin.MoveNode;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;

public abstract class ProgramNodeVisitor {
    public void visit(URCapProgramNode programNode, int index, int depth) {
    }

    public void visit(MoveNode programNode, int index, int depth) {
    }

    public void visit(IfNode programNode, int index, int depth) {
    }
}
