package com.albevan.vision.urcap.tag.elseNode;

import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.program.nodes.builtin.CommentNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.script.ScriptWriter;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a basic interpretation of a contribution for a program node - users
 * cannot select this in the spawn menu. This node contribution 
 * should show a small message that instructs the user to specify in here
 * what the robot should do if the selected Tag could not be found.
 */
public class FindVisualOffsetElseProgramNodeContribution implements ProgramNodeContribution, FindVisualOffsetElseProgramNodeInterface {

	private static final Logger LOGGER = LoggerFactory.getLogger(FindVisualOffsetElseProgramNodeContribution.class.getName());
	private FindVisualOffsetElseProgramNodeView _nodeView;
	private int _contributionId;

	@Inject
	public FindVisualOffsetElseProgramNodeContribution(FindVisualOffsetElseProgramNodeView nodeView) {
		_nodeView = nodeView;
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
		return VisualOffsetI18nManager.translate("ProgramNode.Else.Title");
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDefined() {
		// Always defined, so an empty else branch never blocks the program.
		return true;
	}


	/** 
 	 * {@inheritDoc}
	 */
	@Override
	public void addInitialComment(ProgramAPI programApi) {
		CommentNode commentNode = programApi.getProgramModel().getProgramNodeFactory().createCommentNode();
		commentNode.setComment(VisionI18nManager.translate("Optional"));
		
		// The comment is added under this contribution's own root node. If adding it fails, the
		// error is only logged and the node is left without the comment.
		TreeNode treeNode = programApi.getProgramModel().getRootTreeNode(this);
		try {
			treeNode.addChild(commentNode);
		} catch (TreeStructureException e) {
			LOGGER.error("Unable to add child node.", e);
		}		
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
	public void generateScript(ScriptWriter writer) {
		// The flag name is built from the contribution id, so setContributionId must run before
		// script generation; otherwise the id stays 0. With id 3 this writes "is_tag_found_3 ==
		// False", the negation of the If node's test.
		writer.ifCondition("is_tag_found_"+ _contributionId +" == False");
			writer.writeChildren();
		writer.end();
	}
}
