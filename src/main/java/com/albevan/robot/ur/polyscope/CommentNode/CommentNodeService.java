/*
 * Adds, finds and removes comment program nodes among the direct children of a tree node, matching
 * them by exact comment text. Lookup and removal share isMatchingCommentNode, so both look only at
 * immediate children and never at deeper descendants.
 */
package com.albevan.robot.ur.polyscope.CommentNode;

import com.google.inject.Inject;
import com.albevan.robot.ur.polyscope.AddNodeException;
import com.ur.urcap.api.domain.program.nodes.ProgramNode;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.program.nodes.builtin.CommentNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;

public class CommentNodeService {
    private final ProgramNodeFactory _programNodeFactory;

    @Inject
    public CommentNodeService(ProgramNodeFactory programNodeFactory) {
        _programNodeFactory = programNodeFactory;
    }

    public void addNode(TreeNode parentNode, String comment) throws AddNodeException {
        CommentNode commentNode = _programNodeFactory.createCommentNode();
        commentNode.setComment(comment);

        try {
            parentNode.addChild(commentNode);
        } catch (TreeStructureException e) {
            throw new AddNodeException(e);
        }
    }

    /**
     * Removes only the first child whose text matches, and any later duplicates stay in place. If
     * nothing matches, the tree is left untouched.
     */
    public void removeNode(TreeNode parentNode, String comment) {
        parentNode
                .getChildren()
                .stream()
                .filter(child -> isMatchingCommentNode(child, comment))
                .findFirst()
                .ifPresent(child -> removeChildNode(parentNode, child));
    }

    /**
     * Looks only at direct children, so a matching comment nested deeper gives false.
     */
    public boolean commentNodeExists(TreeNode rootNode, String coment) {
        return rootNode.getChildren().stream().anyMatch(child -> isMatchingCommentNode(child, coment));
    }

    private boolean isMatchingCommentNode(TreeNode treeNode, String comment) {
        ProgramNode programNode = treeNode.getProgramNode();
        // The instanceof check skips children that are not comment nodes before the cast, so the
        // cast cannot fail.
        return programNode instanceof CommentNode && ((CommentNode) programNode).getComment().equals(comment);
    }

    private void removeChildNode(TreeNode rootNode, TreeNode commentNode) {
        try {
            rootNode.removeChild(commentNode);
        } catch (TreeStructureException e) {
            // Rethrown unchecked because this runs inside the ifPresent lambda, which cannot throw
            // the checked TreeStructureException.
            throw new RuntimeException("Remove comment node exception: ", e);
        }
    }
}
