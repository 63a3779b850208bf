// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.program.nodes.builtin;

import com.ur.urcap.api.domain.program.nodes.ProgramNode;

public interface CommentNode extends ProgramNode {
    String getComment();

    void setComment(String comment);
}
