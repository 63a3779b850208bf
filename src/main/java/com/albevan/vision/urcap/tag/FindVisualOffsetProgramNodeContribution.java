/*
 * Builds the URScript for a find-visual-offset program node. The script moves to or checks a far
 * snapshot pose, calls xmlrpc_server.findtag, can repeat the detection at a close pose, and
 * registers the resulting offset feature. The constructor loads the program model and registers
 * itself with the tree node service. For a new node it also queues If and Else children on the
 * Swing thread. generateScript first streams calibration and model data unless the installation is
 * saving a program, then writeScript emits the script, giving the children the same random id that
 * suffixes this node's script variables. While the view is open, this object is the view
 * controller's model manager and property listener.
 */
package com.albevan.vision.urcap.tag;

import com.google.inject.Inject;
import com.albevan.urcap.URScriptUtils;
import com.albevan.utils.UniqueRandomNumberProvider;
import com.albevan.vision.base.PopupMessage;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.calibration.CalibrationsProvider;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisualOffsetError;
import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.albevan.vision.tag.streamer.TagDataStreamer;
import com.albevan.vision.tags.FindVisualOffsetData;
import com.albevan.vision.tags.FindVisualOffsetProgramDataService;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.TagNotFoundException;
import com.albevan.vision.ur.FeatureUtils;
import com.albevan.vision.ur.TreeNodeService;
import com.albevan.vision.urcap.impl.VisionInstallationNodeContribution;
import com.albevan.vision.urcap.tag.applyNode.ApplyVisualOffsetProgramNodeService;
import com.albevan.vision.urcap.tag.elseNode.FindVisualOffsetElseProgramNodeInterface;
import com.albevan.vision.urcap.tag.elseNode.FindVisualOffsetElseProgramNodeService;
import com.albevan.vision.urcap.tag.ifNode.FindVisualOffsetIfProgramNodeInterface;
import com.albevan.vision.urcap.tag.ifNode.FindVisualOffsetIfProgramNodeService;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.feature.FeaturePoint;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FindVisualOffsetProgramNodeContribution implements ProgramNodeContribution, FindVisualOffsetModelDataManager, PropertyChangeListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(FindVisualOffsetProgramNodeContribution.class.getName());
    private final FindVisualOffsetProgramDataService _findVisualOffsetProgramDataService;
    private final FindVisualOffsetProgramNodeViewController _nodeViewController;
    private final ProgramAPI _programApi;
    private String _nodeTitle;
    private final TagDataStreamer _tagDataStreamer;
    private final FeatureUtils _featureUtils;
    private final TreeNodeService _treeNodeService;
    private static final String CAN_SAVE_IMAGE_VARIABLE = "canSaveImage";
    /**
     * Drawn once per contribution and appended to tool_, vision_system_result_ and is_tag_found_,
     * so each node instance writes its own script variables; the If and Else children receive the
     * same value in writeScript.
     */
    private final int _uniqueVisionModelId;
    private final CalibrationsProvider _calibrationsProvider;

    @Inject
    public FindVisualOffsetProgramNodeContribution(FindVisualOffsetProgramDataService findVisualOffsetProgramDataService,
                                                   FindVisualOffsetProgramNodeViewController controller,
                                                   ProgramAPI programApi,
                                                   CreationContext creationContext,
                                                   TagDataStreamer tagDataStreamer,
                                                   FeatureUtils featureUtils,
                                                   UniqueRandomNumberProvider uniqueRandomNumberProvider,
                                                   TreeNodeService treeNodeService,
                                                   CalibrationsProvider calibrationsProvider) {
    	_findVisualOffsetProgramDataService = findVisualOffsetProgramDataService;
        _nodeViewController = controller;
        _programApi = programApi;
        _nodeTitle = VisualOffsetI18nManager.translate("ProgramNode.Title");
        _uniqueVisionModelId = uniqueRandomNumberProvider.get();
        _findVisualOffsetProgramDataService.loadModel(); // at least do it once to make sure model is created
        _tagDataStreamer = tagDataStreamer;
        _featureUtils = featureUtils;
        _calibrationsProvider = calibrationsProvider;
        _treeNodeService = treeNodeService;
        // Must precede addSubNodes, whose queued tasks add children through _treeNodeService.
        _treeNodeService.setProgramNodeContribution(this);

        _findVisualOffsetProgramDataService.loadModel(); // at least do it once to make sure model is created

        // Only brand-new nodes get the If/Else children here; loaded or cloned nodes keep the
        // children they already carry.
        if (creationContext.getNodeCreationType() == CreationContext.NodeCreationType.NEW) {
            addSubNodes();
        }
    }

    @Override
    public void openView() {
    	// The model is reloaded before the controller is activated so the view shows stored data;
    	// the listener is attached last here and removed first in closeView.
    	_findVisualOffsetProgramDataService.loadModel();
        _nodeViewController.setModelManager(this);
        _nodeViewController.onActivated();
        _nodeViewController.addPropertyChangeListener(this);
    }

    @Override
    public void closeView() {
        _nodeViewController.removePropertyChangeListener(this);
        _nodeViewController.onDeactivated();
    }

    @Override
    public String getTitle() {
        return _nodeTitle;
    }

    @Override
    public boolean isDefined() {
        // All three must hold: both models exist, the taught feature point is defined, and the
        // main calibration is in storage; a missing installation tag makes the first and last
        // checks false.
        return areProgramAndInstallationModelsDefined() && isFeaturePresent() && isCalibrationPresent();
    }

    @Override
    public void generateScript(ScriptWriter writer) {
    	FindVisualOffsetData findVisualOffsetData = _findVisualOffsetProgramDataService.loadModel();
    	
        // A null program model produces no script lines at all, only a log warning, so the node
        // contributes nothing at runtime.
        if (findVisualOffsetData == null) {
            LOGGER.warn("No model available.");
            return;
        }

        InstallationTagData installationTagData = null;
        try {
            // With no matching installation tag, the emitted script shows a popup and halts
            // instead of detecting.
            installationTagData = getInstallationModel();
        } catch (TagNotFoundException exception) {
            generateScriptToDisplayErrorAndStopProgram(writer, VisualOffsetError.TAG_NOT_FOUND);
            return;
        }
        // The server context is named after the tag's feature before the data is streamed or the
        // script is written.
        installationTagData.getServerContext().setContextName(installationTagData.getFeatureName());

        VisionInstallationNodeContribution installationNode = _programApi.getInstallationNode(VisionInstallationNodeContribution.class);
        // While the installation is saving a program, the script is written directly, without
        // starting operation mode or streaming data.
        if (installationNode.isSavingProgram()) {
            writeScript(writer, installationTagData, findVisualOffsetData);
            return;
        }

        // If operation mode cannot start, only the error popup and halt are written.
        if (!installationNode.initializeOperationMode()) {
            generateScriptToDisplayErrorAndStopProgram(writer, CamLocateError.OPERATION_MODE_FAILED);
            return;
        }
        LOGGER.info("Operation mode started");
        
        // Streams calibration then model data with an empty extra list, then polls every 50 ms
        // until done; this blocks script generation, and an interrupt is only logged, so the loop
        // keeps waiting.
        _tagDataStreamer.streamInCalibrationThenModel(installationTagData, new ArrayList<>());
        while (!_tagDataStreamer.isDone()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                LOGGER.error("Unable to sleep", ex);
            }
        }

        // Only a successful stream leads to the detection script; a failed one emits a popup and
        // halt with the stream-failure text.
        if (_tagDataStreamer.isSuccessful()) {
            LOGGER.info("Data streamer successful");
            writeScript(writer, installationTagData, findVisualOffsetData);
        } else {
            LOGGER.error("Data streamer failed");
            generateScriptToDisplayErrorAndStopProgram(writer, PopupMessage.STREAM_VISION_DATA_FAILED.getTextPlain());
        }
    }

    private void writeScript(ScriptWriter writer, InstallationTagData tagData, FindVisualOffsetData findVisualOffsetData) {
        // Script generation stops here with a popup and halt when no tag data is supplied.
        if (tagData == null) {
            LOGGER.error("Can't write script, model is null.");
            generateScriptToDisplayErrorAndStopProgram(writer, PopupMessage.VISION_MODEL_NULL.getTextPlain());
            return;
        }
        
        // Both children receive this node's id; a child that is missing is skipped without error.
        FindVisualOffsetIfProgramNodeInterface tagIfNode = _treeNodeService.getChildProgramNodeAsInterface(FindVisualOffsetIfProgramNodeInterface.class);
        if (tagIfNode != null) {
            tagIfNode.setContributionId(_uniqueVisionModelId);
        }
        FindVisualOffsetElseProgramNodeInterface tagElseNode = _treeNodeService.getChildProgramNodeAsInterface(FindVisualOffsetElseProgramNodeInterface.class);
        if (tagElseNode != null) {
            tagElseNode.setContributionId(_uniqueVisionModelId);
        }

        String featureName = tagData.getFeatureName();
        // The taught feature must be defined in the installation, otherwise the script halts
        // before any detection line.
        FeaturePoint teachingFeaturePoint = _featureUtils.getDefinedFeaturePoint(featureName);
        if (teachingFeaturePoint == null) {
            generateScriptToDisplayErrorAndStopProgram(writer, VisualOffsetError.TAG_HAS_NO_FEATURE);
            return;
        }

        writer.appendLine("");
        writer.appendLine("####################################");
        writer.appendLine("#######Locate Tag node start########");
        writer.appendLine("");

        writer.assign(CAN_SAVE_IMAGE_VARIABLE, "True");

        // With automatic move on, the robot first moves in joint space to the far snapshot joints
        // stored in the installation tag.
        if (findVisualOffsetData.isAutomaticMoveEnabled()) {
            String snapshotPositionJoints = URScriptUtils.convertJoints(tagData.getFarSnapshotJointPosition().toList());
            writer.appendLine("movej(" + snapshotPositionJoints + ")");
        }

        // Unless the user chose to ignore it, the script halts when the robot is not at the far
        // snapshot joints.
        if (!findVisualOffsetData.isIgnoreSnapshotPositionEnabled()) {
            generateScriptToCheckSnapshotPosition(writer, tagData);
        }

        // HD capture is used for the far snapshot only when no close snapshot follows. For
        // example, with a close snapshot present and not skipped, the far call passes 0, False and
        // the close call passes 1, True.
        boolean mustUseHdInFarSnapshot = !isSecondFindVisualOffsetRequired(tagData, findVisualOffsetData);
        generateScriptForTagDetection(writer, featureName, 0, mustUseHdInFarSnapshot);

        if (isSecondFindVisualOffsetRequired(tagData, findVisualOffsetData)) {
            // The close detection runs only if the far one found the tag, and it overwrites
            // is_tag_found_<id> and vision_system_result_<id>, so registration uses the close
            // result.
            writer.ifCondition("is_tag_found_" + _uniqueVisionModelId + " == True");
            generateScriptForSecondMoveToTagRelativePose(writer, tagData);
            generateScriptForTagDetection(writer, featureName, 1, true);
            writer.end();
        }

        // Registration comes after every detection so it sees the final found flag and result.
        generateScriptToRegisterNewOffsetFeature(writer, featureName);

        // Child nodes' script is emitted after the result variables are set, inside this node's
        // block.
        writer.writeChildren();

        writer.appendLine("");
        writer.appendLine("#######Tag Locate node end########");
        writer.appendLine("##################################");
        writer.appendLine("");
    }

    /**
     * Emits the findtag call with the feature name, the six elements of tool_<id>, the camera
     * setting id and the HD flag, then sets is_tag_found_<id> from result element 0.
     */
    private void generateScriptForTagDetection(ScriptWriter writer, String featureName, int cameraSettingId, boolean isCaptureHd) {
        writer.appendLine("textmsg(\"visual offset feature : " + featureName + "\")");
        // With a zero camera-in-flange transform, tool_<id> is whatever get_T_in_base_from_flange
        // returns for an identity offset.
        writer.appendLine("T_camera_in_flange = p[0, 0, 0, 0, 0, 0]");
        writer.appendLine("tool_" + _uniqueVisionModelId + " = get_T_in_base_from_flange(T_camera_in_flange)");
        writer.appendLine("vision_system_result_" + _uniqueVisionModelId + " = xmlrpc_server.findtag(\"" + featureName + "\", tool_" + _uniqueVisionModelId + "[0], tool_" + _uniqueVisionModelId + "[1], tool_" + _uniqueVisionModelId + "[2]," +
                        " tool_" + _uniqueVisionModelId + "[3], tool_" + _uniqueVisionModelId + "[4], tool_" + _uniqueVisionModelId
                        + "[5], " + Integer.toString(cameraSettingId) + ", " + (isCaptureHd ? "True" : "False") +")");
        writer.appendLine("textmsg(\"Vision system result :\", vision_system_result_" + _uniqueVisionModelId + ")");

        // Element 0 greater than zero means found; for example, 0 or -1 sets is_tag_found_<id> to
        // False.
        writer.ifCondition("vision_system_result_" + _uniqueVisionModelId + "[0] > 0");
        writer.assign("is_tag_found_" + _uniqueVisionModelId, "True");
        writer.elseCondition();
        writer.assign("is_tag_found_" + _uniqueVisionModelId, "False");
        writer.end();
        writer.appendLine("textmsg(\"tag found : \", is_tag_found_" + _uniqueVisionModelId + ")");
    }

    /**
     * Result elements 7–12 of the far detection are taken as the tag pose. Composing it with the
     * taught tag-to-flange offset gives the flange target, and composing that with the TCP offset
     * gives the TCP pose for movel, so the flange lands at the taught close pose relative to the
     * tag.
     */
    private void generateScriptForSecondMoveToTagRelativePose(ScriptWriter writer, InstallationTagData tagData) {
        String offsetFromTag = URScriptUtils.convertListToPose(tagData.getCloseSnapshotOffsetFromTag().toList());
        writer.appendLine("actual_tag_pose = p[vision_system_result_" + _uniqueVisionModelId + "[7], vision_system_result_" + _uniqueVisionModelId + "[8], vision_system_result_" + _uniqueVisionModelId + "[9], vision_system_result_" + _uniqueVisionModelId
                + "[10], vision_system_result_" + _uniqueVisionModelId + "[11], vision_system_result_" + _uniqueVisionModelId + "[12]]");
        writer.appendLine("textmsg(\"Actual tag Pos : \", actual_tag_pose)");
        writer.appendLine("teached_tag_to_flange_pose = " + offsetFromTag);
        writer.appendLine("textmsg(\"Teached tag to flange pose : \", teached_tag_to_flange_pose)");
        writer.appendLine("target_flange_pose = pose_trans(actual_tag_pose, teached_tag_to_flange_pose) ");
        writer.appendLine("textmsg(\"target_flange_pose : \", target_flange_pose)");
        writer.appendLine("move_pose = pose_trans(target_flange_pose, get_tcp_offset())");
        writer.appendLine("textmsg(\"move_pose : \", move_pose)");
        writer.appendLine("textmsg(\"Find Visual Offset second pose  = \", move_pose)");
        writer.appendLine("movel(move_pose)");
    }

    /**
     * Each of the six joints must be within 0.008 of its taught far snapshot value. The chain
     * starts at True and ANDs each test, so one joint off by 0.01 makes is_at_snapshot_position
     * False and the popup and halt run.
     */
    private void generateScriptToCheckSnapshotPosition(ScriptWriter writer, InstallationTagData tagData) {
        writer.assign("expected_joint_positions", URScriptUtils.convertJoints(tagData.getFarSnapshotJointPosition().toList()));
        writer.appendLine("textmsg(\"expected snapshot position (joints) : \", expected_joint_positions)");
        writer.assign("joint_positions", "get_actual_joint_positions()");
        writer.assign("is_at_snapshot_position", "True");
        for (int i = 0; i < 6; ++i) {
            writer.assign("is_at_snapshot_position", "is_at_snapshot_position and norm(joint_positions[" + i + "] - expected_joint_positions[" + i + "]) < 0.008");
        }
        writer.appendLine("textmsg(\"is_at_snapshot_position = \", is_at_snapshot_position)");
        writer.ifNotCondition("is_at_snapshot_position");
        generateScriptToDisplayErrorAndStopProgram(writer, VisualOffsetI18nManager.translate("Runtime.Find.NotAtSnapshotPosition"));
        writer.end();
    }

    /**
     * Success or failure is always reported to visual_offset_monitor; only on success are result
     * elements 1–6 passed as the new offset feature pose.
     */
    private void generateScriptToRegisterNewOffsetFeature(ScriptWriter writer, String featureName) {
        writer.appendLine("visual_offset_monitor.registerFindSuccessOrFail(\"" + featureName + "\", is_tag_found_" + _uniqueVisionModelId + ")");
        writer.ifCondition("is_tag_found_" + _uniqueVisionModelId + " == True");
        writer.appendLine("visual_offset_monitor.registerNewOffsetFeature(\"" + featureName + "\", vision_system_result_" + _uniqueVisionModelId + "[1], vision_system_result_" + _uniqueVisionModelId + "[2], vision_system_result_" + _uniqueVisionModelId
                + "[3], vision_system_result_" + _uniqueVisionModelId
                + "[4], vision_system_result_" + _uniqueVisionModelId + "[5], vision_system_result_" + _uniqueVisionModelId + "[6])");
        writer.appendLine("textmsg(\"offset feature pose : \", p[vision_system_result_" + _uniqueVisionModelId + "[1], vision_system_result_" + _uniqueVisionModelId + "[2], vision_system_result_" + _uniqueVisionModelId + "[3], vision_system_result_"
                + _uniqueVisionModelId + "[4], vision_system_result_" + _uniqueVisionModelId + "[5], vision_system_result_" + _uniqueVisionModelId + "[6]])");
        writer.end();
    }

    /**
     * Uses the text of the error's message.
     */
    private void generateScriptToDisplayErrorAndStopProgram(ScriptWriter writer, BaseError error) {
        generateScriptToDisplayErrorAndStopProgram(writer, error.getErrorMessage().getText());
    }

    /**
     * Each failure path in the generated script ends here: a popup, then halt, which stops the
     * robot program at that point.
     */
    private void generateScriptToDisplayErrorAndStopProgram(ScriptWriter writer, String error) {
        writer.appendLine("popup(\"" + error + "\", warning = False, error = True)");
        writer.appendLine("halt");
    }

    /**
     * The close snapshot runs only if the installation tag has one and the program does not skip
     * it; writeScript evaluates this twice with the same inputs, so both calls agree.
     */
    private boolean isSecondFindVisualOffsetRequired(InstallationTagData tagData, FindVisualOffsetData findVisualOffsetData) {
        return !findVisualOffsetData.isSkipCloseSnapshotPositionEnabled() && tagData.isCloseSnapshotExisting();
    }

    /**
     * A missing installation tag counts as undefined instead of propagating out of isDefined.
     */
    private boolean areProgramAndInstallationModelsDefined() {
        try {
            return _findVisualOffsetProgramDataService.getModel() != null
                    && _findVisualOffsetProgramDataService.getModelFromInstallation() != null;
        } catch (TagNotFoundException e) {
            return false;
        }
    }

    /**
     * Children are added later on the Swing event thread, not inside the constructor, with the If
     * node added before the Else node.
     */
    private void addSubNodes() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                addIfNode();
                addElseNode();
            }
        });
    }

    private void addIfNode() {
        // Wrapping the insertion in recordChanges makes it one undoable step; a tree-structure
        // error is only logged, leaving the node without its If child.
        _programApi.getUndoRedoManager().recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                TreeNode node;
                try {
                    node = _treeNodeService.addChildProgramNodeFromServiceAndReturnChildTreeNode(FindVisualOffsetIfProgramNodeService.class);
                    _treeNodeService.lockChildSequence(true);

                    addApplyNodeToIfNode(node);
                } catch (TreeStructureException exception) {
                    LOGGER.error("Unable to add child node.", exception);
                }
            }
        });
    }

    /**
     * The Apply node built from its service is the If node's initial child.
     */
    private void addApplyNodeToIfNode(TreeNode node) throws TreeStructureException {
        URCapProgramNode applyNode = _treeNodeService.createURCapProgramNodeFromService(ApplyVisualOffsetProgramNodeService.class);
        node.addChild(applyNode);
    }

    private void addElseNode() {
        _programApi.getUndoRedoManager().recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                TreeNode node;
                try {
                    node = _treeNodeService.addChildProgramNodeFromServiceAndReturnChildTreeNode(FindVisualOffsetElseProgramNodeService.class);
                    _treeNodeService.lockChildSequence(true);

                    // The new child is reached through its Else interface so it can add its
                    // initial comment using the program API.
                    URCapProgramNode programNode = (URCapProgramNode) node.getProgramNode();
                    FindVisualOffsetElseProgramNodeInterface elseNode = programNode.getAs(FindVisualOffsetElseProgramNodeInterface.class);
                    elseNode.addInitialComment(_programApi);
                } catch (TreeStructureException exception) {
                    LOGGER.error("Unable to add child node.", exception);
                }
            }
        });
    }

    public FindVisualOffsetData getModel() {
        return _findVisualOffsetProgramDataService.getModel();
    }

    /**
     * Throws TagNotFoundException when the installation has no matching tag; isDefined and
     * isCalibrationPresent both turn that into false.
     */
    public InstallationTagData getInstallationModel() throws TagNotFoundException {
        return _findVisualOffsetProgramDataService.getModelFromInstallation();
    }

    /**
     * Check if there is a visual offset feature
     * 
     * @return true is visual offset feature exist
     */
	@Override
	public boolean isFeaturePresent() {
        // The feature name comes from the program model, not the installation tag; a null model
        // gives false.
        boolean featureValid = false;
        if (getModel() != null) {
            String featureName = getModel().getFeatureName();
            featureValid = _featureUtils.doesDefinedFeaturePointExist(featureName);
        }
        return featureValid;
	}

    /**
     * Checks if active calibration can be found
     *
     * @return true if calibration can be found
     */
	@Override
	public boolean isCalibrationPresent() {
        try {
            // Only existence matters: the calibration returned by getByName is discarded, and a
            // missing tag or a missing calibration both give false.
            String mainCalibrationFeatureName = getInstallationModel().getMainCalibrationFeatureName();
            _calibrationsProvider.getCalibrationStorage().getByName(mainCalibrationFeatureName);
            return true;
        } catch (CalibrationNotFoundException exception) {
            return false;
        } catch (TagNotFoundException exception) {
            return false;
        }
	}

	@Override
	public void saveModel(FindVisualOffsetData modelData) {
		// The controller's edits go into the data service's model.
		_findVisualOffsetProgramDataService.setModel(modelData);
		
	}

	@Override
	public void discardModelChanges() {
		// Reloading from stored data replaces unsaved edits held by the data service.
		_findVisualOffsetProgramDataService.loadModel();
		
	}

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Only UpdateApplyNode events are handled, and their new value must be a String feature
        // name, otherwise the cast throws.
        if (propertyChangeEvent.getPropertyName().equals("UpdateApplyNode")) {
            String tagFeatureName = (String) propertyChangeEvent.getNewValue();
            updateChildApplyNode(tagFeatureName);
        }
    }

    private void updateChildApplyNode(String tagFeatureName) {
        // The If child forwards the selected tag to its Apply node; with no If child the event has
        // no effect.
        FindVisualOffsetIfProgramNodeInterface ifNode = _treeNodeService.getChildProgramNodeAsInterface(FindVisualOffsetIfProgramNodeInterface.class);
        if (ifNode != null) {
            ifNode.updateChildApplyNodeWithSelectedTag(tagFeatureName);
        }
    }
}
