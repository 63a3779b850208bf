/*
 * Acts as the contribution for the scan-code "else" program node. It shows a fixed description
 * view and is always defined. On creation it can add a translated comment as its first child. It
 * generates a script if-block that runs its children only when nb_occurence_<contributionId>
 * equals 0. Before the children run, the block resets the code string, quality and type variables
 * to empty and -1. setContributionId must be called before generateScript, or the default id 0 is
 * used in the variable name.
 */
package com.albevan.vision.barcodes.urcap.elseNode;

import com.albevan.vision.i18n.ScanCodeI18nManager;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.program.nodes.builtin.CommentNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.script.ScriptWriter;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScanCodeElseProgramNodeContribution implements ProgramNodeContribution, ScanCodeElseProgramNodeInterface {

    private static final Logger LOGGER = LoggerFactory.getLogger(ScanCodeElseProgramNodeContribution.class.getName());

    private ScanCodeElseProgramNodeView _nodeView;

    private int _contributionId;

    @Inject
    public ScanCodeElseProgramNodeContribution(ScanCodeElseProgramNodeView nodeView) {
        _nodeView = nodeView;
    }

    @Override
    public void openView() {
        _nodeView.setVisible(true);
    }

    @Override
    public void closeView() {
        _nodeView.setVisible(false);
    }

    @Override
    public String getTitle() {
        return ScanCodeI18nManager.translate("ElseNode.Label");
    }

    /**
     * No user settings exist, so the node is always complete and never blocks the program from
     * running.
     */
    @Override
    public boolean isDefined() {
        return true;
    }

    @Override
    public void addInitialComment(ProgramAPI programApi) {
        CommentNode commentNode = programApi.getProgramModel().getProgramNodeFactory().createCommentNode();
        commentNode.setComment(ScanCodeI18nManager.translate("ElseNode.Comment"));

        // The comment goes under this contribution's own root tree node, so it appears as the
        // node's first child.
        TreeNode treeNode = programApi.getProgramModel().getRootTreeNode(this);
        try {
            treeNode.addChild(commentNode);
        } catch (TreeStructureException e) {
            LOGGER.error("Unable to add child node.", e);
        }
    }

    @Override
    public void setContributionId(int contributionId) {
        this._contributionId = contributionId;
    }

    @Override
    public void generateScript(ScriptWriter writer) {
        // With _contributionId 3, for example, this writes the condition nb_occurence_3 == 0; the
        // children and resets therefore run only in that case.
        writer.ifCondition("nb_occurence_" + _contributionId + " == 0");
        resetVariables(writer);
        writer.writeChildren();
        writer.end();
    }

    /**
     * Clears the result values before the children run: an empty string and -1 for quality and
     * type. Only rq_code_string is assigned with the global keyword.
     */
    private void resetVariables(ScriptWriter writer) {
        writer.assign("global rq_code_string", "\"\"");
        writer.assign("rq_code_quality", "-1");
        writer.assign("rq_code_type", "-1");
    }
}
