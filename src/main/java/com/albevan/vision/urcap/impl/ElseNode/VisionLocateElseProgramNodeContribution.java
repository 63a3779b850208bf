/*
 * Backs the else branch of a vision locate node. It shows a static panel and can seed the node
 * with an optional comment child. It emits URScript that runs its children only when the locate
 * monitor reports no objects for its job id.
 */
package com.albevan.vision.urcap.impl.ElseNode;

import com.albevan.vision.i18n.VisionI18nManager;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.program.nodes.builtin.CommentNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.script.ScriptWriter;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VisionLocateElseProgramNodeContribution implements ProgramNodeContribution, VisionLocateElseProgramNodeInterface
{
    private static final Logger LOGGER = LoggerFactory.getLogger(VisionLocateElseProgramNodeContribution.class.getName());
    private VisionLocateElseProgramNodeView _nodeView;
    /**
     * Job id written into the generated condition. It stays 0 until setContributionId is called,
     * so that call must come before generateScript.
     */
    private int _contributionId;

    @Inject
    public VisionLocateElseProgramNodeContribution(VisionLocateElseProgramNodeView nodeView)
    {
        _nodeView = nodeView;
    }

    public void openView()
    {
        _nodeView.setVisible(true);
    }

    public void closeView()
    {
        _nodeView.setVisible(false);
    }

    public String getTitle()
    {
        return VisionI18nManager.translate("ProgramNode.Else.Label") ;
    }

    public boolean isDefined()
    {
        // Has no settings, so it is always ready to run.
        return true;
    }

    @Override
    public void addInitialComment(ProgramAPI programApi)
    {
        CommentNode commentNode = programApi.getProgramModel().getProgramNodeFactory().createCommentNode();
        commentNode.setComment(VisionI18nManager.translate("Optional")) ;
        TreeNode node = programApi.getProgramModel().getRootTreeNode(this);
        try
        {
            node.addChild(commentNode);
        }
        catch(TreeStructureException e)
        {
            // A failed insert is only logged and swallowed, so the node simply ends up without the
            // comment.
            LOGGER.error("Unable to add child node.", e);
        }
    }

    @Override
    public void setContributionId(int contributionId)
    {
        _contributionId = contributionId;
    }

    // Script generation
    public void generateScript(ScriptWriter writer)
    {
        // With an id of 7 this emits the test not cam_locate_monitor.hasFoundObjects("7"), and the
        // end call below closes the block after the children.
        writer.ifCondition("not cam_locate_monitor.hasFoundObjects(\"" + _contributionId + "\")");
        // The loop node writes the object count into f[0], so zeroing it tells nested nodes that
        // nothing was found.
        writer.appendLine("f[0] = 0");
        writer.writeChildren();
        writer.end();
    }
}
