/*
 * Thin helper over the URCap program model for building the child tree beneath a program node
 * contribution. Each contribution-based call first resolves that contribution's root tree node,
 * then adds, removes, lists or locks its children. New URCap nodes are created through the model's
 * node factory and can then be passed to addChildNode. A tree-structure failure while adding is
 * rethrown as AddNodeException, while removal lets TreeStructureException propagate to the caller.
 */
package com.albevan.robot.ur.polyscope.treenode;

import com.google.inject.Inject;
import com.albevan.robot.ur.polyscope.AddNodeException;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.URCapProgramNodeService;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.program.nodes.ProgramNode;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;

import java.util.ArrayList;
import java.util.List;

public class GenericTreeNodeService {

    private final ProgramModel _programModel;

    @Inject
    public GenericTreeNodeService(ProgramModel programModel) {
        _programModel = programModel;
    }

    public TreeNode getRootTreeNode(ProgramNodeContribution programNodeContribution) {
        return _programModel.getRootTreeNode(programNodeContribution);
    }

    public ProgramNodeFactory getProgramNodeFactory() {
        return _programModel.getProgramNodeFactory();
    }

    public URCapProgramNode createUrCapProgramNode(Class<? extends URCapProgramNodeService> programNodeService) {
        return getProgramNodeFactory().createURCapProgramNode(programNodeService);
    }

    public void lockChildSequence(ProgramNodeContribution programNodeContribution, boolean lockChildSequence) {
        getRootTreeNode(programNodeContribution).setChildSequenceLocked(lockChildSequence);
    }

    public TreeNode addChildNode(ProgramNodeContribution programNodeContribution, ProgramNode programNode) throws AddNodeException {
        TreeNode rootNode = getRootTreeNode(programNodeContribution);
        return addChildNode(rootNode, programNode);
    }

    /**
     * Overload for callers that already hold a root node, so it is not looked up again. The
     * contribution overload delegates here, so both share the same exception wrapping.
     */
    public TreeNode addChildNode(TreeNode rootNode, ProgramNode programNode) throws AddNodeException {
        try {
            return rootNode.addChild(programNode);
        } catch (TreeStructureException treeStructureException) {
            throw new AddNodeException(treeStructureException);
        }
    }

    public boolean removeChildNode(ProgramNodeContribution programNodeContribution, TreeNode child) throws TreeStructureException {
        TreeNode rootNode = getRootTreeNode(programNodeContribution);
        // The boolean from removeChild is returned unchanged.
        return rootNode.removeChild(child);
    }

    /**
     * Builds a new list on each call. Children whose program node is not a URCapProgramNode are
     * skipped, so the result can be shorter than the child count, or empty.
     */
    public List<URCapProgramNode> getUrCapProgramNodes(ProgramNodeContribution programNodeContribution) {
        List<URCapProgramNode> urcapProgramNodes = new ArrayList<>();
        // Only direct children of the root are scanned; deeper descendants are not visited.
        for (TreeNode treeNode: getRootTreeNode(programNodeContribution).getChildren()) {
            ProgramNode programNode = treeNode.getProgramNode();
            if (programNode instanceof URCapProgramNode) {
                urcapProgramNodes.add((URCapProgramNode) programNode);
            }
        }
        return urcapProgramNodes;
    }
}
