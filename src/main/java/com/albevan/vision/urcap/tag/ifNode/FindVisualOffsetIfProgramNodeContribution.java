/*
 * Provides the branch of a visual offset search that runs when the tag was found. Its generated
 * script wraps the node's children in a test of the is_tag_found variable named with this node's
 * ID, the same variable the else node tests for False. The constructor registers the node with
 * TreeNodeService, which later looks up an Apply Visual Offset child to pass a selected tag to.
 */
package com.albevan.vision.urcap.tag.ifNode;

import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.albevan.vision.ur.TreeNodeService;
import com.albevan.vision.urcap.tag.applyNode.ApplyVisualOffsetProgramNodeInterface;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.script.ScriptWriter;

import javax.inject.Inject;

/**
 * This is an if node contribution - users cannot insert this node themselves.
 * Its children run when the visual offset was found.
 */
public class FindVisualOffsetIfProgramNodeContribution implements ProgramNodeContribution, FindVisualOffsetIfProgramNodeInterface {
	
	private FindVisualOffsetIfProgramNodeView _nodeView; 
	private final TreeNodeService _treeNodeService;
	/**
	 * Stays 0 until setContributionId runs, so it has to be set before generateScript to name the
	 * right variable.
	 */
	private int _contributionId;

	@Inject
	public FindVisualOffsetIfProgramNodeContribution(FindVisualOffsetIfProgramNodeView nodeView, TreeNodeService treeNodeService) {
		_nodeView = nodeView;
		_treeNodeService = treeNodeService;
		_treeNodeService.setProgramNodeContribution(this);
	}	
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void openView() {
		_nodeView.setVisible(true);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void closeView() {
		_nodeView.setVisible(false);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public String getTitle() {
		return VisualOffsetI18nManager.translate("ProgramNode.If.Title");
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDefined() {
		return true;
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setContributionId(int contributionId) {
		_contributionId = contributionId;
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void updateChildApplyNodeWithSelectedTag(String tagFeatureName) {
		ApplyVisualOffsetProgramNodeInterface applyNode = _treeNodeService.getChildProgramNodeAsInterface(ApplyVisualOffsetProgramNodeInterface.class);
		// When no Apply Visual Offset child is found the lookup gives null and the call has no
		// effect.
		if(applyNode != null)
			applyNode.setSelectedTagIfNotAlreadySet(tagFeatureName);			
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void generateScript(ScriptWriter writer) {
		// With an ID of 3 this writes an if on is_tag_found_3 == True, then the children, then its
		// end.
		writer.ifCondition("is_tag_found_"+ _contributionId +" == True");
			writer.writeChildren();
		writer.end();
	}
}
