// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.program.nodes;

import com.ur.urcap.api.contribution.URCapProgramNodeService;
import com.ur.urcap.api.domain.program.nodes.builtin.AssignmentNode;
import com.ur.urcap.api.domain.program.nodes.builtin.CommentNode;
import com.ur.urcap.api.domain.program.nodes.builtin.ElseIfNode;
import com.ur.urcap.api.domain.program.nodes.builtin.ElseNode;
import com.ur.urcap.api.domain.program.nodes.builtin.IfNode;
import com.ur.urcap.api.domain.program.nodes.builtin.MoveNode;
import com.ur.urcap.api.domain.program.nodes.builtin.WaypointNode;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;

/**
 * Creates program nodes; unlike this stub, the public factory also offers folder and wait node
 * creators.
 */
public interface ProgramNodeFactory {
    AssignmentNode createAssignmentNode();

    CommentNode createCommentNode();

    IfNode createIfNode();

    ElseIfNode createElseIfNode();

    ElseNode createElseNode();

    MoveNode createMoveNodeNoTemplate();

    WaypointNode createWaypointNode(String name);

    URCapProgramNode createURCapProgramNode(Class<? extends URCapProgramNodeService> serviceClass);
}
