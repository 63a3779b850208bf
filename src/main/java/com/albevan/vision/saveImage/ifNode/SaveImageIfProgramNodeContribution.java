/*
 * Program-tree node that emits a URScript if block around its children using a condition string
 * set from outside, and can add a translated "Optional" comment under itself. Opening or closing
 * only toggles the shared view's visibility, and isDefined returns true. The condition has to be
 * set before generateScript runs, and addInitialComment needs the node to already be in the
 * program model.
 */
package com.albevan.vision.saveImage.ifNode;

import com.albevan.vision.i18n.SaveImageI18nManager;
import com.albevan.vision.i18n.VisionI18nManager;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.program.nodes.builtin.CommentNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.script.ScriptWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveImageIfProgramNodeContribution implements ProgramNodeContribution, SaveImageIfProgramNodeInterface
{
	private static final Logger LOGGER = LoggerFactory.getLogger(SaveImageIfProgramNodeContribution.class.getName());

    private SaveImageIfProgramNodeView _view;
    private int _contributionId;
    /**
     * Stays null until setConditionString is called; it is written into the script unchanged.
     */
    private String _conditionString;

    public SaveImageIfProgramNodeContribution(SaveImageIfProgramNodeView view)
    {
        this._view = view;
    }

    @Override
    public void openView()
    {
        _view.setVisible(true);
    }

    @Override
    public void closeView()
    {
        _view.setVisible(false);
    }

    @Override
    public String getTitle()
    {
        return SaveImageI18nManager.translate("IfBranch.Label");
    }

    @Override
    public boolean isDefined()
    {
        return true;
    }

    @Override
    public void generateScript(ScriptWriter writer) {
    	// Emits if with the condition, each child's script, then end, so the child nodes run only
    	// when the condition is true.
    	writer.ifCondition(_conditionString);
    	writer.writeChildren();
    	writer.end();
    }

    @Override
    public void addInitialComment(ProgramAPI programApi)
    {
        CommentNode commentNode = programApi.getProgramModel().getProgramNodeFactory().createCommentNode();
        commentNode.setComment(VisionI18nManager.translate("Optional"));

        // Finds the tree node that belongs to this contribution so the comment can be added as its
        // child.
        TreeNode treeNode = programApi.getProgramModel().getRootTreeNode(this);

        try
        {
            treeNode.addChild(commentNode);
        }
        catch (TreeStructureException e)
        {
            // A failed insert is logged and swallowed, leaving the branch without the comment.
            LOGGER.error("Unable to add child node.", e);
        }
    }

    @Override
    public void setContributionId(int contributionId)
    {
        _contributionId = contributionId;
    }

    @Override
    public void setConditionString(String conditionString)
    {
        _conditionString = conditionString;
    }
}
