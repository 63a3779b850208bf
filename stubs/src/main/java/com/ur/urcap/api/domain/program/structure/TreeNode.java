// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.program.structure;

import com.ur.urcap.api.domain.program.nodes.ProgramNode;

import java.util.List;

public interface TreeNode {
    ProgramNode getProgramNode();

    List<TreeNode> getChildren();

    TreeNode addChild(ProgramNode programNode) throws TreeStructureException;

    TreeNode insertChildBefore(TreeNode existingChild, ProgramNode programNode) throws TreeStructureException;

    boolean removeChild(TreeNode child) throws TreeStructureException;

    void setChildSequenceLocked(boolean locked);

    void traverse(ProgramNodeVisitor visitor);
}
