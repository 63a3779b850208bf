/*
 * Adds, finds, removes and configures folder nodes that sit directly under the root of the program
 * tree reached from a given contribution. A child counts as a folder when its program node is a
 * URCap node exposing AlbevanFolderAccess. Matching first compares the stored id. Failing that, it
 * compares the node's title with every translation registered for the wanted id and, on a hit,
 * writes that id into the node through the undo/redo manager. So folderExists and
 * setFolderChildrenScripts can change ids in the tree, while removal matches stored ids only.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.infra;

import com.google.inject.Inject;
import com.albevan.gui.ur.undoRedoManager.SwingUtilitiesWrappedUndoRedoManager;
import com.albevan.robot.ur.polyscope.AddNodeException;
import com.albevan.robot.ur.polyscope.treenode.GenericTreeNodeService;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.URCapProgramNodeService;
import com.ur.urcap.api.domain.program.nodes.ProgramNode;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;

import java.util.List;

public class AlbevanFolderTreeNodeService
{
	private final GenericTreeNodeService _genericTreeNodeService;
	private final AlbevanFolderTitleTranslationService _albevanFolderTitleTranslationService;
	private final SwingUtilitiesWrappedUndoRedoManager _undoRedoManager;

	@Inject
	public AlbevanFolderTreeNodeService(
			GenericTreeNodeService genericTreeNodeService,
			AlbevanFolderTitleTranslationService albevanFolderTitleTranslationService,
			SwingUtilitiesWrappedUndoRedoManager undoRedoManager)
	{
		this._genericTreeNodeService = genericTreeNodeService;
		_albevanFolderTitleTranslationService = albevanFolderTitleTranslationService;
		_undoRedoManager = undoRedoManager;
	}

	@SuppressWarnings("unchecked")
	public TreeNode addFolderToProgramTree(ProgramNodeContribution parentNodeContribution, String folderNodeId)
			throws AddNodeException
	{
		// The double cast widens the class literal to the type the generic service expects.
		URCapProgramNode programNode = _genericTreeNodeService
				.createUrCapProgramNode((Class<? extends URCapProgramNodeService>) (Class) AlbevanFolderProgramNodeService.class);

		TreeNode folderTreeNode = _genericTreeNodeService.addChildNode(parentNodeContribution, programNode);

		// The check runs after the child was added, so on failure the added node stays in the tree
		// with no id set.
		if (!programNode.canGetAs(AlbevanFolderAccess.class))
		{
			throw new AddNodeException("Unable to get AlbevanFolderAccess for folder node with ID: " + folderNodeId);
		}
		// This id is what later lookups, removal and script setup use to find the folder.
		programNode.getAs(AlbevanFolderAccess.class).setId(folderNodeId);

		return folderTreeNode;
	}

	public void removeFolderFromProgramTree(ProgramNodeContribution parentNodeContribution, String nodeId)
			throws TreeStructureException
	{
		TreeNode rootNode = _genericTreeNodeService.getRootTreeNode(parentNodeContribution);
		List<TreeNode> childNodes = rootNode.getChildren();
		// Unlike folderAccessMatchesNodeId, this loop compares stored ids only. It removes the
		// first match and returns, so when several folders share an id only one is removed.
		for (TreeNode node : childNodes)
		{
			ProgramNode programNode = node.getProgramNode();
			if (!(programNode instanceof URCapProgramNode))
			{
				continue;
			}
			URCapProgramNode urCapProgramNode = (URCapProgramNode) programNode;
			if (!urCapProgramNode.canGetAs(AlbevanFolderAccess.class))
			{
				continue;
			}
			AlbevanFolderAccess folderAccess = urCapProgramNode.getAs(AlbevanFolderAccess.class);
			if (folderAccess.getId().equals(nodeId))
			{
				rootNode.removeChild(node);
				return;
			}
		}
	}

	public boolean folderExists(ProgramNodeContribution parentNodeContribution, String folderNodeId)
	{
		TreeNode rootNode = _genericTreeNodeService.getRootTreeNode(parentNodeContribution);
		// anyMatch stops at the first hit, so the id rewrite in folderAccessMatchesNodeTitle
		// happens on at most one node per call.
		return rootNode.getChildren()
				.stream()
				.map(TreeNode::getProgramNode)
				.filter(programNode -> programNode instanceof URCapProgramNode)
				.map(programNode -> (URCapProgramNode) programNode)
				.filter(programNode -> programNode.canGetAs(AlbevanFolderAccess.class))
				.map(programNode -> programNode.getAs(AlbevanFolderAccess.class))
				.anyMatch(folderAccess -> folderAccessMatchesNodeId(folderNodeId, folderAccess));
	}

	public void setFolderChildrenScripts(
			ProgramNodeContribution parentNodeContribution,
			String folderNodeId,
			String preChildrenScript,
			String postChildrenScript)
	{
		TreeNode rootNode = _genericTreeNodeService.getRootTreeNode(parentNodeContribution);
		setFolderChildrenScripts(rootNode, folderNodeId, preChildrenScript, postChildrenScript);
	}

	private void setFolderChildrenScripts(
			TreeNode rootNode,
			String nodeId,
			String preChildrenScript,
			String postChildrenScript)
	{
		AlbevanFolderAccess node = getFolderAccessWithId(rootNode, nodeId);
		if (node != null)
		{
			// The scripts are stored in that node's contribution and are used the next time it
			// generates script.
			node.setPreChildrenScript(preChildrenScript);
			node.setPostChildrenScript(postChildrenScript);
		}
	}

	/**
	 * Throws AlbevanFolderNotFoundException when no child matches; it never returns null. Only
	 * direct children of the root are searched.
	 */
	private AlbevanFolderAccess getFolderAccessWithId(TreeNode rootNode, String nodeId)
	{
		List<TreeNode> childNodes = rootNode.getChildren();
		for (TreeNode node : childNodes)
		{
			ProgramNode programNode = node.getProgramNode();
			if (!(programNode instanceof URCapProgramNode))
			{
				continue;
			}
			URCapProgramNode urCapProgramNode = (URCapProgramNode) programNode;
			if (!urCapProgramNode.canGetAs(AlbevanFolderAccess.class))
			{
				continue;
			}

			AlbevanFolderAccess folderAccess = urCapProgramNode.getAs(AlbevanFolderAccess.class);
			if (folderAccessMatchesNodeId(nodeId, folderAccess))
			{
				return folderAccess;
			}
		}
		throw new AlbevanFolderNotFoundException(nodeId);
	}

	private boolean folderAccessMatchesNodeId(String nodeId, AlbevanFolderAccess folderAccess)
	{
		try
		{
			// For example, a folder with an empty id whose title equals one translation of the
			// wanted id's key fails this check and falls through to the title check, which then
			// restores the id.
			if (folderAccess.getId().equals(nodeId))
			{
				return true;
			}
			return folderAccessMatchesNodeTitle(nodeId, folderAccess);
		}
		catch (NoTranslationForNodeIdException exception)
		{
			return false;
		}
	}

	private boolean folderAccessMatchesNodeTitle(
			String nodeId,
			AlbevanFolderAccess folderAccess) throws NoTranslationForNodeIdException
	{
		if (_albevanFolderTitleTranslationService
				.textMatchesAnyTranslationForNodeId(nodeId, folderAccess.getTitle()))
		{
			// The id write is recorded as an undoable change. Because it happens inside a lookup,
			// callers that only query can still modify the node.
			_undoRedoManager.recordChanges(() -> folderAccess.setId(nodeId));
			return true;
		}
		return false;
	}
}
