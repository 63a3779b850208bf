/*
 * Acts as a program node that takes the last result of a vision tag search and applies it as an
 * offset to a feature point for the child nodes beneath it. The constructor loads the stored node
 * data and registers this node with the tree service. For a newly inserted node, it also adds a
 * comment child. The view controller reads and writes node data through this object's
 * ApplyVisualOffsetModelDataManager methods, which go through the data service. generateScript
 * checks the node data, the installation data and the operation mode, then writeScript emits a
 * script block that fetches the last tag result, overwrites the feature with it and runs the
 * children inside that block.
 */
package com.albevan.vision.urcap.tag.applyNode;

import com.google.inject.Inject;
import com.albevan.utils.UniqueRandomNumberProvider;
import com.albevan.vision.base.PopupMessage;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisualOffsetError;
import com.albevan.vision.i18n.CoreVisionI18nManager;
import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.albevan.vision.tags.ApplyVisualOffsetData;
import com.albevan.vision.tags.ApplyVisualOffsetProgramDataService;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.TagNotFoundException;
import com.albevan.vision.ur.FeatureUtils;
import com.albevan.vision.ur.TreeNodeService;
import com.albevan.vision.urcap.impl.VisionInstallationNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.feature.FeaturePoint;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplyVisualOffsetProgramNodeContribution
        implements ProgramNodeContribution, ApplyVisualOffsetModelDataManager, ApplyVisualOffsetProgramNodeInterface {
    private static final Logger LOGGER = LoggerFactory.getLogger(ApplyVisualOffsetProgramNodeContribution.class.getName());
    private final ApplyVisualOffsetProgramNodeViewController _nodeViewController;
    private final ProgramAPI _programApi;
    /**
     * Drawn once per node instance and appended to every script variable name this node writes, so
     * this node's variables stay apart from those of another node holding a different id.
     */
    private final int _uniqueVisionModelId;
    private final ApplyVisualOffsetProgramDataService _applyVisualOffsetProgramDataService;
    private final FeatureUtils _featureUtils;
    private final TreeNodeService _treeNodeService;
    private String _nodeTitle;

    @Inject
    public ApplyVisualOffsetProgramNodeContribution(ApplyVisualOffsetProgramDataService applyVisualOffsetProgramDataService,
            ApplyVisualOffsetProgramNodeViewController controller, final ProgramAPI programApi, FeatureUtils featureUtils,
            UniqueRandomNumberProvider uniqueRandomNumberProvider, CreationContext creationContext,
            TreeNodeService treeNodeService) {
        _applyVisualOffsetProgramDataService = applyVisualOffsetProgramDataService;
        _nodeViewController = controller;
        _programApi = programApi;
        _nodeTitle = VisualOffsetI18nManager.translate("ProgramNode.Apply.Title");
        _applyVisualOffsetProgramDataService.loadModel();
        _featureUtils = featureUtils;
        _treeNodeService = treeNodeService;
        _uniqueVisionModelId = uniqueRandomNumberProvider.get();
        _applyVisualOffsetProgramDataService.loadModel();
        // Registers this node with the tree service before addSubNodes runs, because addSubNodes
        // adds the comment child through that service.
        _treeNodeService.setProgramNodeContribution(this);

        // Only a node created fresh gets the comment child; a node created any other way, such as
        // loaded, does not get another one.
        if (creationContext.getNodeCreationType() == CreationContext.NodeCreationType.NEW) {
            addSubNodes();
        }
    }

    @Override
    public void openView() {
        // Loads the node data before the controller is handed this manager and activated, so the
        // view starts from what the data service holds.
        _applyVisualOffsetProgramDataService.loadModel();
        _nodeViewController.setModelManager(this);
        _nodeViewController.onActivated();
    }

    @Override
    public void closeView() {
        _nodeViewController.onDeactivated();
    }

    @Override
    public String getTitle() {
        return _nodeTitle;
    }

    @Override
    public boolean isDefined() {
        // A node counts as defined only when the node data and the installation tag data are both
        // present and the named feature point exists; a missing tag makes this false rather than
        // throwing.
        return areProgramAndInstallationModelsDefined() && isFeaturePresent();
    }

    @Override
    public void generateScript(ScriptWriter writer) {
        // The script is built from freshly loaded node data; with none, nothing is written for
        // this node, and its children are not written by it either.
        ApplyVisualOffsetData applyVisualOffsetData = _applyVisualOffsetProgramDataService.loadModel();
        if (applyVisualOffsetData == null) {
            LOGGER.warn("No model available.");
            return;
        }
        InstallationTagData model = null;
        try {
            model = getInstallationModel();
        } catch (TagNotFoundException exception) {
            writer.appendLine(
                    "popup(\"" + VisualOffsetError.TAG_NOT_FOUND.getErrorMessage().getText() + "\", warning = False, error = True)");
            writer.appendLine("halt");
            return;
        }
        VisionInstallationNodeContribution installationNode = _programApi
                .getInstallationNode(VisionInstallationNodeContribution.class);
        // While a program is being saved, the script is written without initializing the operation
        // mode; otherwise a failed initialization replaces the script with an error popup and
        // halt.
        if (installationNode.isSavingProgram()) {
            writeScript(writer, model);
            return;
        }
        if (!installationNode.initializeOperationMode()) {
            writer.appendLine("popup(\"" + CamLocateError.OPERATION_MODE_FAILED.getErrorMessage().getText()
                    + "\", warning = False, error = True)");
            writer.appendLine("halt");
            return;
        }
        writeScript(writer, model);
    }

    @Override
    public ApplyVisualOffsetData getModel() {
        return _applyVisualOffsetProgramDataService.getModel();
    }

    @Override
    public InstallationTagData getInstallationModel() throws TagNotFoundException {
        return _applyVisualOffsetProgramDataService.getModelFromInstallation();
    }

    @Override
    public boolean isFeaturePresent() {
        // False when no node data is stored; otherwise the answer depends only on whether
        // FeatureUtils finds a defined feature point with the stored name.
        boolean featureValid = false;
        if (getModel() != null) {
            String featureName = getModel().getFeatureName();
            featureValid = _featureUtils.doesDefinedFeaturePointExist(featureName);
        }
        return featureValid;
    }

    @Override
    public void saveModel(ApplyVisualOffsetData modelData) {
        _applyVisualOffsetProgramDataService.setModel(modelData);
    }

    @Override
    public void discardModelChanges() {
        // Discarding is done by loading the node data again through the data service.
        _applyVisualOffsetProgramDataService.loadModel();
    }

    @Override
    public void setSelectedTagIfNotAlreadySet(String tagFeatureName) {
        // Stores a new model with the given feature name only when none is loaded; existing node
        // data, including a different feature name, is left as it is.
        ApplyVisualOffsetData applyVisualOffsetData = _applyVisualOffsetProgramDataService.loadModel();
        if (applyVisualOffsetData == null) {
            applyVisualOffsetData = new ApplyVisualOffsetData();
            applyVisualOffsetData.setFeatureName(tagFeatureName);
            _applyVisualOffsetProgramDataService.setModel(applyVisualOffsetData);
        }
    }

    private void addSubNodes() {
        // A failure to add the comment child is logged and otherwise ignored, so node creation
        // still completes.
        try {
            _treeNodeService.addCommentNode(CoreVisionI18nManager.translate("Common.IfNode.Comment"));
        } catch (TreeStructureException exception) {
            LOGGER.error("Unable to add child node.", exception);
        }
    }

    private void writeScript(ScriptWriter writer, InstallationTagData tagData) {
        // Null tag data produces a popup and halt in the script instead of the offset block.
        if (tagData == null) {
            LOGGER.error("Can't write script, model is null.");
            writer.appendLine("popup(\"" + PopupMessage.VISION_MODEL_NULL.getTextPlain()
                    + "\", warning = False, error = True)");
            writer.appendLine("halt");
            return;
        }
        int contributionId = _uniqueVisionModelId;
        String featureToOffsetName = tagData.getFeatureName();
        // The stored offset pose must have at least six entries, because its first six values are
        // passed in order to getlasttagresult after the feature name.
        List<Double> offsetFeaturePose = tagData.getLastOffsetFeaturePose().toList();
        boolean isAppliedEverywhere = _applyVisualOffsetProgramDataService.getModel().isAppliedEverywhere();

        // The feature must exist as a defined feature point; otherwise the script shows an error
        // popup and halts before any offset code is written.
        FeaturePoint teachingFeaturePoint = _featureUtils.getDefinedFeaturePoint(featureToOffsetName);
        if (teachingFeaturePoint == null) {
            writer.appendLine(
                    "popup(\"" + VisualOffsetError.TAG_HAS_NO_FEATURE.getErrorMessage().getText() + "\", warning = False, error = True)");
            writer.appendLine("halt");
            return;
        }
        // Apply tag node Subtree start comment
        writer.appendLine("");
        writer.appendLine("###########################################");
        writer.appendLine("#######Apply Tag node start########");
        writer.appendLine("");

        // last offset
        writer.appendLine("offset_feature_pose_" + contributionId + " = xmlrpc_server.getlasttagresult(\"" + featureToOffsetName + "\", "
                + offsetFeaturePose.get(0) + ", " + offsetFeaturePose.get(1) + ", " + offsetFeaturePose.get(2) + ", "
                + offsetFeaturePose.get(3) + ", " + offsetFeaturePose.get(4) + ", " + offsetFeaturePose.get(5) + ", " + "False" + ")");
        writer.ifCondition("offset_feature_pose_" + contributionId + "[13] > 0"); // a positive value at index 13 means the tag was found
        writer.assign("was_tag_found_" + contributionId, "True");
        writer.elseCondition();
        writer.assign("was_tag_found_" + contributionId, "False");
        writer.end();

        // show relevant texts concerning last find and last offset
        writer.appendLine("textmsg(\"apply visual offset feature : " + featureToOffsetName + "\")");
        writer.appendLine("textmsg(\"was last find successful : \", was_tag_found_" + contributionId + ")");
        writer.ifCondition("was_tag_found_" + contributionId);
        writer.appendLine("textmsg(\"feature before apply visual offset : \", " + featureToOffsetName + ")");
        // When the offset is not applied everywhere, the current feature value is saved before
        // being overwritten and restored after the children, so only this node's children see the
        // offset; otherwise the feature keeps the offset after this node.
        if (!isAppliedEverywhere) {
            writer.assign("feature_to_restore_" + contributionId, featureToOffsetName);
        }

        // Result entries 1 to 6 become the new feature pose; entry 13 serves only the found test
        // above.
        writer.assign(featureToOffsetName, "p[offset_feature_pose_" + contributionId + "[1], offset_feature_pose_" + contributionId
                + "[2], offset_feature_pose_" + contributionId + "[3], offset_feature_pose_" + contributionId + "[4], "
                + "offset_feature_pose_" + contributionId + "[5], offset_feature_pose_" + contributionId + "[6]]");
        writer.appendLine("textmsg(\"feature after apply visual offset : \", " + featureToOffsetName + ")");

        writer.writeChildren(); // child nodes run with the offset applied

        if (!isAppliedEverywhere) {
            writer.assign(featureToOffsetName, "feature_to_restore_" + contributionId);
        }
        writer.elseCondition(); // if the tag wasn't found, show a popup
        // This popup is blocking and is not followed by halt, and the children do not run on this
        // branch.
        writer.appendLine("popup(\"" + VisualOffsetError.TAG_NOT_FOUND_BEFORE_APPLY.getErrorMessage().getText()
                + "\", warning = False, error = True, blocking = True)");

        writer.end();
    }

    /**
     * Attempt model fetching to ensure if it is defined.
     * 
     * @return whether model is defined.
     */
    private boolean areProgramAndInstallationModelsDefined() {
        // Both reads must succeed: missing node data, missing installation data or a
        // TagNotFoundException all count as undefined.
        try {
            return (_applyVisualOffsetProgramDataService.getModel() != null
                    && _applyVisualOffsetProgramDataService.getModelFromInstallation() != null);
        } catch (TagNotFoundException e) {
            return false;
        }
    }
}
