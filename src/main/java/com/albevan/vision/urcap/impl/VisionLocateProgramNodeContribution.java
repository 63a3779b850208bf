/*
 * Builds a program-tree node that locates objects with a camera and emits the URScript that drives
 * the robot through that location step. The constructor loads the shared model data held by the
 * model data service and, for a newly created node without a model, queues insertion of loop and
 * else sub-nodes. During script generation the node either writes its script directly, when the
 * program is being saved, or first starts operation mode and streams calibration and model data,
 * waiting until streaming ends. The generated script checks the snapshot position, calls findmodel
 * over XML-RPC and passes per-object processing to the loop child or to a static helper. Tree
 * edits for auto pick, calibration changes and sub-node insertion run later on the Swing event
 * thread inside undo-recorded changes.
 */
package com.albevan.vision.urcap.impl;

import com.google.inject.Provider;
import com.albevan.NotificationService.impl.DelegateURPPublisher;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.teaching.client.streamer.CamLocateVisionDataStreamer;
import com.albevan.urcap.URScriptUtils;
import com.albevan.vision.base.PopupMessage;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.program.gui.CameraLocateNodeViewController;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.ur.FeatureUtils;
import com.albevan.vision.ur.TreeNodeService;
import com.albevan.vision.ur.features.FeatureNotFoundException;
import com.albevan.vision.urcap.CameraLocateNodeManager;
import com.albevan.vision.urcap.impl.ElseNode.VisionLocateElseProgramNodeInterface;
import com.albevan.vision.urcap.impl.ElseNode.VisionLocateElseProgramNodeService;
import com.albevan.vision.urcap.impl.LoopNode.VisionLocateLoopProgramNodeContribution;
import com.albevan.vision.urcap.impl.LoopNode.VisionLocateLoopProgramNodeInterface;
import com.albevan.vision.urcap.impl.LoopNode.VisionLocateLoopProgramNodeService;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.feature.FeaturePoint;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.program.nodes.builtin.CommentNode;
import com.ur.urcap.api.domain.program.nodes.builtin.IfNode;
import com.ur.urcap.api.domain.program.nodes.builtin.MoveNode;
import com.ur.urcap.api.domain.program.nodes.builtin.WaypointNode;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.builder.MoveLConfigBuilder;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.waypointnode.BlendParameters;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.waypointnode.WaypointMotionParameters;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.ProgramNodeVisitor;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Also serves as the CameraLocateNodeManager that openView hands to the view controller, and as
 * the property change listener that reacts when the calibration change wizard finishes.
 */
public class VisionLocateProgramNodeContribution implements ProgramNodeContribution, CameraLocateNodeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(VisionLocateProgramNodeContribution.class.getName());

    /**
     * Script variable that is set to True right after findmodel has been called.
     */
    private static final String CAN_SAVE_IMAGE_VARIABLE = "canSaveImage";

    /**
     * Number of values needed to build a pose or a set of joint positions; lists shorter than this
     * are rejected with ArrayIndexOutOfBoundsException.
     */
    private static final int POSE_ARRAY_SIZE = 6;

    private final ProgramAPI _programApi;
    private final FeatureUtils _featureUtils;
    private final CameraLocateNodeViewController _cameraLocateNodeViewController;
    private final Provider<CamLocateVisionDataStreamer> _visionDataStreamerProvider;
    private final TreeNodeService _treeNodeService;
    private final RealtimeClient _realtimeClient;
    private final ConfigurationManager _configurationManager;
    private final CameraLocateModelDataService _cameraLocateModelDataService;

    public VisionLocateProgramNodeContribution(ProgramAPI programApi,
                                               FeatureUtils featureUtils,
                                               Provider<CamLocateVisionDataStreamer> visionDataStreamer,
                                               CameraLocateNodeViewController nodeViewController,
                                               TreeNodeService treeNodeService,
                                               RealtimeClient realtimeClient,
                                               CreationContext creationContext,
                                               ConfigurationManager configurationManager,
                                               CameraLocateModelDataService modelDataService) {
        _programApi = programApi;
        _featureUtils = featureUtils;
        _cameraLocateNodeViewController = nodeViewController;
        _visionDataStreamerProvider = visionDataStreamer;
        _treeNodeService = treeNodeService;
        // Gives this contribution to the tree node service, which handles the child lookups and
        // insertions made later in this class.
        _treeNodeService.setProgramNodeContribution(this);
        _realtimeClient = realtimeClient;
        _configurationManager = configurationManager;
        _cameraLocateModelDataService = modelDataService;

        // The model is loaded before the isModelDefined check below, so that check sees the stored
        // data and not an empty model.
        _cameraLocateModelDataService.loadModel();

        // Sub-nodes are queued only for a freshly created node with no model; nodes created any
        // other way, or with a model already defined, keep their existing children.
        if (creationContext.getNodeCreationType() == CreationContext.NodeCreationType.NEW &&
                !_cameraLocateModelDataService.isModelDefined()) {
            addSubNodesIfAbsent();
        }
    }

    @Override
    public void openView() {
        // The model is reloaded on each activation, and the manager is set before onActivated so
        // the view can call back into this node as soon as it is active.
        _cameraLocateModelDataService.loadModel();
        _cameraLocateNodeViewController.setCameraLocateNodeManager(this);
        _cameraLocateNodeViewController.onActivated();
    }

    @Override
    public void closeView() {
        _cameraLocateNodeViewController.onDeactivated();
    }

    @Override
    public String getTitle() {
        return VisionI18nManager.translate("ProgramNode.Locate.Title");
    }

    @Override
    public boolean isDefined() {
        // Definedness is checked in three stages, and each later stage runs only if the earlier
        // ones pass: model defined, teaching feature point resolvable, calibration valid.
        boolean isNodeDefined = _cameraLocateModelDataService.isModelDefined();

        if (isNodeDefined) {
            try {
                _cameraLocateModelDataService.getTeachingFeaturePoint();
            } catch (FeatureNotFoundException exception) {
                LOGGER.info("Cam Locate Feature point is not properly defined : " +
                        _cameraLocateModelDataService.getModel().getCalibrationFeatureName());
                isNodeDefined = false;
            }
        }

        if (isNodeDefined) {
            // This validation also updates the acknowledge flags, so calling isDefined has a side
            // effect whenever the first two checks succeed.
            isNodeDefined = _cameraLocateModelDataService.validateCalibrationAndUpdateAcknowledgeFlags();
        }

        return isNodeDefined;
    }

    @Override
    public void generateScript(ScriptWriter writer) {
        CamLocateModelData camLocateModelData = _cameraLocateModelDataService.getModel();

        // Without a model the node writes no script at all; it only logs a warning.
        if (!_cameraLocateModelDataService.isModelDefined()) {
            LOGGER.warn("failed to create vision client. No model available.");
            return;
        }

        VisionInstallationNodeContribution installationNode =
                _programApi.getInstallationNode(VisionInstallationNodeContribution.class);

        // While the program is being saved, the script is written without starting operation mode
        // or streaming data.
        if (installationNode.isSavingProgram()) {
            writeScript(writer);
        } else if (installationNode.initializeOperationMode()) {
            LOGGER.info("Operation mode started");

            // A streamer is requested from the provider each time script is generated in operation
            // mode.
            CamLocateVisionDataStreamer streamer = _visionDataStreamerProvider.get();

            try {
                // If the calibration is missing, the node's script becomes a popup naming the
                // feature followed by halt, so the program stops at this node when it runs.
                streamer.streamCalibrationThenModel(camLocateModelData, new ArrayList<>());
            } catch (CalibrationNotFoundException exception) {
                writer.appendLine("popup(\"" + CamLocateError.CALIBRATION_NOT_FOUND.getErrorMessage().getText() +
                        camLocateModelData.getCalibrationFeatureName() + "\", warning = False, error = True)");
                writer.appendLine("halt");
                return;
            }

            // Polls every 50 ms until streaming finishes, with no timeout, so script generation
            // blocks the calling thread for the whole stream; an interrupt is logged and the loop
            // keeps waiting.
            while (!streamer.isDone()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    LOGGER.error("Unable to sleep", ex);
                }
            }

            // The node script is written only after a successful stream; on failure the script is
            // reduced to an error popup and halt.
            if (streamer.isSuccessful()) {
                LOGGER.info("Data streamer successful");
                writeScript(writer);
            } else {
                LOGGER.error("Data streamer failed");
                writer.appendLine("popup(\"" + PopupMessage.STREAM_VISION_DATA_FAILED.getTextPlain() +
                        "\", warning = False, error = True)");
                writer.appendLine("halt");
            }

        } else {
            // Operation mode could not be started, so the script only reports the error and halts.
            writer.appendLine("popup(\"" + CamLocateError.OPERATION_MODE_FAILED.getErrorMessage().getText() +
                    "\", warning = False, error = True)");
            writer.appendLine("halt");
        }
    }

    /**
     * Writes the node script; a null model or a missing calibration produces a popup followed by
     * halt in place of the script.
     */
    private void writeScript(ScriptWriter writer) {
        CamLocateModelData camLocateModelData = _cameraLocateModelDataService.getModel();
        if (camLocateModelData == null) {
            LOGGER.error("Can't write script, model is null.");
            writer.appendLine(
                    "popup(\"" + PopupMessage.VISION_MODEL_NULL.getTextPlain() + "\", warning = False, error = True)");
            writer.appendLine("halt");
            return;
        }
        CalibrationData calibrationData = null;
        try {
            calibrationData = _cameraLocateModelDataService.getCalibration();
        } catch (CalibrationNotFoundException exception) {
            writer.appendLine("popup(\"" + CamLocateError.CALIBRATION_NOT_FOUND.getErrorMessage().getText() +
                    camLocateModelData.getCalibrationFeatureName() + "\", warning = False, error = True)");
            writer.appendLine("halt");
            return;
        }

        String modelName = camLocateModelData.getVisionContext().getContextName();
        // The id is appended to script variable names such as tool_<id>, f_<id> and
        // feature_pose_to_restore_<id>, and is the key used with cam_locate_monitor, so several
        // locate nodes in one program keep separate state. For example, id 3 produces tool_3 and
        // f_3.
        int contributionId = _cameraLocateModelDataService.getUniqueVisionModelId();

        VisionLocateLoopProgramNodeInterface visionLoopNode =
                _treeNodeService.getChildProgramNodeAsInterface(VisionLocateLoopProgramNodeInterface.class);

        VisionLocateElseProgramNodeInterface visionElseNode = _treeNodeService.getChildProgramNodeAsInterface(
                        VisionLocateElseProgramNodeInterface.class);

        // One-at-a-time mode applies only when a loop child exists and reports it.
        boolean isOneAtATime = visionLoopNode != null && visionLoopNode.isOneAtATime();

        boolean isIgnoreSnapshotPosition = camLocateModelData.isIgnoreSnapshotPositionEnabled();

        boolean isAutomaticMove = camLocateModelData.isAutomaticMoveEnabled();
        String objectTeachingLocation = URScriptUtils.convertListToPose(
                camLocateModelData.getObjectTeachingReferenceFrame().toList());
        String featureTeachingLocation = URScriptUtils.convertListToPose(
                camLocateModelData.getFeatureTeachingReferenceFrame().toList());

        String featureName = camLocateModelData.getCalibrationFeatureName();
        writer.appendLine("");
        writer.appendLine("###########################################");
        writer.appendLine("#######VisionLocate node start########");
        writer.appendLine("");
        writer.appendLine("f=[0,0.0,0.0,0.0,0.0,0.0,0.0,0]");
        writer.appendLine("object_location=p[0.0,0.0,0.0,0.0,0.0,0.0]");
        // Saves the feature's current value so it can be assigned back at the end of the node.
        writer.assign("feature_pose_to_restore_" + contributionId, featureName);

        if (isOneAtATime) {
            writer.ifCondition("cam_locate_monitor.isCaptureNeeded(\"" + contributionId + "\")");
        }

        if (isAutomaticMove) {
            // With automatic move enabled, the robot first moves by joints to the calibration's
            // search pose, so the position check that follows starts from that pose.
            String snapshotPositionJoints = URScriptUtils.convertJoints(calibrationData.getSearchPoseJoint());
            writer.appendLine("movej(" + snapshotPositionJoints + ")");
        }

        writer.appendLine("# Offset in translation only.");
        // Indices 3 to 5 hold the rotation vector of a pose, so zeroing them turns the offset into
        // a pure translation.
        writer.appendLine("snapshot_position_offset[3] = 0");
        writer.appendLine("snapshot_position_offset[4] = 0");
        writer.appendLine("snapshot_position_offset[5] = 0");

        writer.appendLine("T_camera_in_flange = p[0, 0, 0, 0, 0, 0] # enlever une fois que l'enseignement du modele sera fait en faisant un movetool avec la pose de la camera dans le repere de la flange. Pour l'instant, on suppose que la camera est situee directement sur la flange.");
        // The camera pose in base is derived from the flange through the identity transform
        // assigned on the line above, then shifted by the translation-only offset.
        writer.appendLine("tool_" + contributionId + " = get_T_in_base_from_flange(T_camera_in_flange)"); // Camera position
        writer.appendLine("tool_" + contributionId + " = pose_sub(tool_" + contributionId + ", snapshot_position_offset)");
        writer.assign("snapshot_position", URScriptUtils.convertListToPose(calibrationData.getSearchPoseCartesian()));
        writer.appendLine("textmsg(\"expected snapshot position : \", snapshot_position)");
        writer.assign("diff", "pose_sub(tool_" + contributionId + ", snapshot_position)");
        writer.appendLine("textmsg(\"diff = \", diff)");
        // Translation must be within 0.002 and rotation within 0.005, both as strict inequalities
        // on the norms, in the pose units of URScript (metres and radians). For example, a diff of
        // (0.001, 0.001, 0) has a norm of about 0.0014 and passes, while (0.002, 0, 0) fails.
        writer.assign("is_at_snapshot_position", "norm([diff[0], diff[1], diff[2]]) < 0.002");
        writer.assign("is_at_snapshot_position", "is_at_snapshot_position and (norm([diff[3], diff[4], diff[5]]) < 0.005)");
        writer.appendLine("textmsg(\"is_at_snapshot_position = \", is_at_snapshot_position)");
        writer.assign("is_snapshot_position_offset", "norm(snapshot_position_offset) != 0");
        // The runtime variable ignore_snapshot_position can force the check to pass, separately
        // from the model flag tested below.
        writer.assign("is_at_snapshot_position", "is_at_snapshot_position or ignore_snapshot_position");

        // When the model flag asks to ignore the snapshot position, no position check is emitted
        // at all; otherwise, a robot away from the position gets a popup and halts.
        if(!isIgnoreSnapshotPosition) {
            // Check the robot's position
            writer.ifNotCondition("is_at_snapshot_position");
            writer.appendLine("popup(\"" + PopupMessage.NOT_AT_SNAPSHOT_POSITION.getTextPlain() +
                    "\", warning = False, error = True)");
            writer.appendLine("halt");
            writer.end();
        }

        // The tool pose is the camera pose,
        // so findmodel is called with the camera pose in base.
        writer.appendLine("f_" + contributionId + " = xmlrpc_server.findmodel(\"" + modelName + "\"," +
                " tool_" + contributionId + "[0], tool_" + contributionId + "[1], tool_" + contributionId + "[2]," +
                " tool_" + contributionId + "[3], tool_" + contributionId + "[4], tool_" + contributionId + "[5])");

        // The findmodel result is registered with the monitor under this node's id, so the loop
        // and else nodes, which receive the same id below, can refer to it.
        writer.appendLine("cam_locate_monitor.setFindModelResult(\"" + contributionId + "\", f_" + contributionId + ")");

        writer.assign(CAN_SAVE_IMAGE_VARIABLE, "True");

        DelegateURPPublisher.publish("FIND_MODEL", "f_" + contributionId, writer);

        // Resets the object index to 0 so per-object processing starts at the first object found.
        writer.appendLine("cam_locate_monitor.setCurrentObjectIndex(\"" + contributionId + "\", 0)");

        if (isOneAtATime) {
            writer.end();
        }

        if (visionElseNode != null) {
            visionElseNode.setContributionId(contributionId);
        }

        // Without a loop child, object processing is written inline by the static helper;
        // otherwise the same values are given to the loop node and it writes the processing itself
        // during writeChildren.
        if (visionLoopNode == null) {

            VisionLocateLoopProgramNodeContribution.processAllObjects(writer, contributionId,
                    camLocateModelData.getCalibrationFeatureName(),
                    camLocateModelData.isIgnoreRotationEnabled(), objectTeachingLocation, featureTeachingLocation);

        } else {

            visionLoopNode.setFeatureName(camLocateModelData.getCalibrationFeatureName());
            visionLoopNode.setObjectTeachingLocation(objectTeachingLocation);
            visionLoopNode.setFeatureTeachingLocation(featureTeachingLocation);
            visionLoopNode.setIsIgnoreRotation(camLocateModelData.isIgnoreRotationEnabled());
            visionLoopNode.setContributionId(contributionId);
            // Emits the script of every child node, including the loop and else nodes configured
            // above.
            writer.writeChildren();
        }

        writer.appendLine("# Restore feature pose");
        writer.assign(featureName, "feature_pose_to_restore_" + contributionId);
        writer.appendLine("");
        writer.appendLine("#######VisionLocate node end########");
        writer.appendLine("###########################################");
        writer.appendLine("");
    }

    @Override
    public void generateAutoPick() {
        generateAutoPickNodes();
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // Events with any other property name are ignored.
        if (event.getPropertyName().equals("ChangeCalibrationWizardDone")) {
            onChangeCalibrationFinished(event);
        }
    }

    /**
     * Runs later on the Swing thread inside one undo-recorded change. The event's old and new
     * values are calibration feature names; child nodes that use the old name are updated to the
     * new feature point, and the user is told how many were changed when that number is above
     * zero.
     */
    private void onChangeCalibrationFinished(final PropertyChangeEvent event) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                _programApi.getUndoRedoManager().recordChanges(new UndoableChanges() {

                    @Override
                    public void executeChanges() {

                        String previousCalibrationName = (String) event.getOldValue();
                        String newCalibrationName = (String) event.getNewValue();

                        FeaturePoint featurePointToSet = _featureUtils.getDefinedFeaturePoint(newCalibrationName);

                        // If the new feature point is not defined in the installation, only an
                        // error is logged and no node is changed.
                        if (featurePointToSet == null) {
                            LOGGER.error("FeaturePoint named " + newCalibrationName + "not found in installation");
                        } else {
                            int numNodeChanged = _treeNodeService.updateChildrenProgramNodes(previousCalibrationName,
                                    featurePointToSet);

                            if (numNodeChanged > 0) {
                                ErrorUtils.showMessageWithAdditionalText(CamLocateError.MOVE_NODE_UPDATE_NOTIFICATION,
                                        Integer.toString(numNodeChanged));
                            }
                        }
                    }
                });
            }
        });
    }

    private void generateAutoPickNodes() {

        // Deferred to the Swing thread; auto pick nodes are added only when a loop node exists,
        // because they are inserted under it.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (_treeNodeService.isNodeInTreeNode(VisionLocateLoopProgramNodeInterface.class)) {
                    addAutoPickNodes();
                }
            }
        });
    }

    /**
     * The two checks run in order within one deferred task, so a loop added by the first check can
     * let the second check add the else node in the same pass. If the subtree contains an IfNode
     * and no loop exists, neither node is added.
     */
    private void addSubNodesIfAbsent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The loop node is not added when the subtree already contains an IfNode.
                if (!_treeNodeService.isNodeInTreeNode(VisionLocateLoopProgramNodeInterface.class) &&
                    !hasIfConditionChild()) {
                    addLoopNode();
                }

                if (_treeNodeService.isNodeInTreeNode(VisionLocateLoopProgramNodeInterface.class) &&
                        !_treeNodeService.isNodeInTreeNode(VisionLocateElseProgramNodeInterface.class)) {
                    addElseNode();
                }
            }
        });
    }

    private boolean hasIfConditionChild() {
        // Array so the anonymous visitor can set the flag
        final boolean[] hasIfCondition = new boolean[1];
        hasIfCondition[0] = false;

        // Walks the tree rooted at this node; only the IfNode visit is overridden, so the result
        // is true when an IfNode appears at any depth.
        _programApi.getProgramModel().getRootTreeNode(this).traverse(new ProgramNodeVisitor() {
            @Override
            public void visit(IfNode programNode, int index, int depth) {
                hasIfCondition[0] = true;
            }
        });

        return hasIfCondition[0];
    }

    private void addAutoPickNodes() {
        // The warning is shown unless it was suppressed earlier; choosing IGNORE makes the
        // suppression persist, and either answer still goes on to add the nodes.
        if (!_configurationManager.isIgnoreAutoPickWarning()) {
            VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.AUTOPICK_WARNING,
                    VisionPopupOption.CLOSE, VisionPopupOption.IGNORE);
            if (answer.equals(VisionPopupOption.IGNORE)) {
                _configurationManager.setIgnoreAutoPickWarning(true);
            }
        }

        _programApi.getUndoRedoManager().recordChanges(new UndoableChanges() {

            @Override
            public void executeChanges() {
                MoveNode newMoveLNode;
                try {
                    // A teaching feature that cannot be resolved, or the missing loop node checked
                    // below, leaves the tree unchanged.
                    newMoveLNode = createMoveLNode();
                } catch (FeatureNotFoundException exception) {
                    LOGGER.info("Feature point is not properly defined", exception);
                    return;
                }

                TreeNode loopNode = _treeNodeService.getChildNode(VisionLocateLoopProgramNodeInterface.class);

                if (loopNode == null) {
                    return;
                }

                try {
                ProgramNodeFactory programNodeFactory = _programApi.getProgramModel().getProgramNodeFactory();
                WaypointNode pickPoint = programNodeFactory.createWaypointNode(
                        VisionI18nManager.translate("ProgramNode.AutoPick.TargetNode"));
                WaypointNode approachPoint = programNodeFactory.createWaypointNode(
                        VisionI18nManager.translate("ProgramNode.AutoPick.Approach"));
                WaypointNode retractPoint = programNodeFactory.createWaypointNode(
                        VisionI18nManager.translate("ProgramNode.AutoPick.Retract"));
                CommentNode pickCommentNode = programNodeFactory.createCommentNode();
                pickCommentNode.setComment(
                        VisionI18nManager.translate("ProgramNode.AutoPick.Comment"));

                // The MoveL goes under the loop node with four children in order: approach, pick,
                // comment, retract. Approach and retract share the approach/retract pose, and pick
                // uses the target pick pose.
                TreeNode approachMoveLTreeNode = loopNode.addChild(newMoveLNode);
                approachMoveLTreeNode.addChild(approachPoint);

                configureApproachRetractWaypoint(approachPoint);

                approachMoveLTreeNode.addChild(pickPoint);

                configurePickWaypoint(pickPoint);

                approachMoveLTreeNode.addChild(pickCommentNode);
                approachMoveLTreeNode.addChild(retractPoint);

                configureApproachRetractWaypoint(retractPoint);

                } catch (TreeStructureException exception) {
                    LOGGER.error("Unable to add child node.", exception);
                } catch (ArrayIndexOutOfBoundsException exception) {
                    LOGGER.error("Invalid pose array", exception);
                } catch (RealtimeClientException exception) {
                    LOGGER.error(exception.getMessage(), exception);
                }
            }
        });
    }

    /**
     * Adds the loop node, moves this node's existing children into it and locks the child
     * sequence, all as one undoable change.
     */
    private void addLoopNode() {
        _programApi.getUndoRedoManager().recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                try {
                    _treeNodeService.addChildProgramNodeFromServiceAndReturnChildTreeNode(
                            VisionLocateLoopProgramNodeService.class);

                    // Must run right after the loop node is added, because the transfer treats the
                    // last child as the loop node.
                    transferNodeChildrenToLoopSubNode();
                    _treeNodeService.lockChildSequence(true);
                } catch (TreeStructureException exception) {
                    LOGGER.error("Unable to add child node.", exception);
                }
            }
        });
    }

    private void addElseNode() {
        _programApi.getUndoRedoManager().recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                try {
                    TreeNode node = _treeNodeService.addChildProgramNodeFromServiceAndReturnChildTreeNode(
                            VisionLocateElseProgramNodeService.class);

                    _treeNodeService.lockChildSequence(true);

                    // The new tree node's program node is viewed through the else interface so its
                    // initial comment can be added.
                    URCapProgramNode programNode = (URCapProgramNode) node.getProgramNode();
                    VisionLocateElseProgramNodeInterface visionElseNodeInterface = programNode.getAs(
                            VisionLocateElseProgramNodeInterface.class);

                    visionElseNodeInterface.addInitialComment(_programApi);
                } catch (TreeStructureException exception) {
                    LOGGER.error("Unable to add child node.", exception);
                }
            }
        });
    }

    /**
     * Moves every child except the last one under the last one, keeping their order. For example,
     * children [A, B, Loop] become [Loop], with A and then B appended to the loop node's children.
     */
    private void transferNodeChildrenToLoopSubNode() {
        TreeNode rootTreeNode = _programApi.getProgramModel().getRootTreeNode(this);
        List<TreeNode> children = rootTreeNode.getChildren();

        // The Loop node should always be the last one in the list
        int visionLoopIndex = children.size() - 1;
        TreeNode visionLoopTreeNode = children.get(visionLoopIndex);

        for (TreeNode child : children) {
            if (!child.equals(visionLoopTreeNode)) {
                try {
                    rootTreeNode.removeChild(child);
                    // The child's program node is re-added under the loop node after being removed
                    // from the root.
                    visionLoopTreeNode.addChild(child.getProgramNode());
                } catch (TreeStructureException e) {
                    LOGGER.error("Unable to transfer child node.", e);
                }
            }
        }
    }

    /**
     * Creates a move node without a template and sets its MoveL configuration to the teaching
     * feature point; throws FeatureNotFoundException if that feature cannot be resolved.
     */
    private MoveNode createMoveLNode() throws FeatureNotFoundException {

        ProgramNodeFactory programNodeFactory = _programApi.getProgramModel().getProgramNodeFactory();
        MoveNode newMoveLNode = programNodeFactory.createMoveNodeNoTemplate();
        FeaturePoint teachingFeaturePoint = _cameraLocateModelDataService.getTeachingFeaturePoint();
        MoveLConfigBuilder configBuilder = newMoveLNode.getConfigBuilders().createMoveLConfigBuilder();
        configBuilder.setFeature(teachingFeaturePoint);
        newMoveLNode.setConfig(configBuilder.build());

        return newMoveLNode;
    }

    /**
     * Makes the waypoint a fixed position with no blend and shared motion parameters, using the
     * model's target pick pose together with the robot's current joint positions.
     */
    private void configurePickWaypoint(WaypointNode node) throws RealtimeClientException {
        BlendParameters targetWaypointDefaultBlends = node.getConfigFactory().createNoBlendParameters();
        WaypointMotionParameters targetMotionParams = node.getConfigFactory().createSharedMotionParameters();

        Pose pose = createPoseFromPointsList(
                _cameraLocateModelDataService.getModel().getTargetPickPose());

        JointPositions jointPositions = getCurrentJointPositions();

        node.setConfig(node.getConfigFactory().createFixedPositionConfig(pose,
                jointPositions, targetWaypointDefaultBlends, targetMotionParams));
    }

    /**
     * Same as the pick waypoint, but uses the model's approach/retract pose, so the approach and
     * retract waypoints end up at the same position.
     */
    private void configureApproachRetractWaypoint(WaypointNode node) throws RealtimeClientException {
        BlendParameters targetWaypointDefaultBlends = node.getConfigFactory().createNoBlendParameters();
        WaypointMotionParameters targetMotionParams = node.getConfigFactory().createSharedMotionParameters();

        Pose pose = createPoseFromPointsList(
                _cameraLocateModelDataService.getModel().getApproachRetractPose());

        JointPositions jointPositions = getCurrentJointPositions();

        node.setConfig(node.getConfigFactory().createFixedPositionConfig(pose,
                jointPositions, targetWaypointDefaultBlends, targetMotionParams));
    }

    private JointPositions getCurrentJointPositions() throws RealtimeClientException {
        // Reads the robot's actual joints through the realtime client; fewer than six values throw
        // ArrayIndexOutOfBoundsException, and values are interpreted as radians.
        List<Double> currentRobotPosition = _realtimeClient.getActualJointPositions();
        if (currentRobotPosition.size() < POSE_ARRAY_SIZE) {
            throw new ArrayIndexOutOfBoundsException();
        }

        return _programApi.getValueFactoryProvider().getJointPositionFactory().createJointPositions(
                currentRobotPosition.get(0).doubleValue(),
                currentRobotPosition.get(1).doubleValue(),
                currentRobotPosition.get(2).doubleValue(),
                currentRobotPosition.get(3).doubleValue(),
                currentRobotPosition.get(4).doubleValue(),
                currentRobotPosition.get(5).doubleValue(),
                Angle.Unit.RAD);
    }

    /**
     * Uses the first six values and ignores any extra ones: the first three are lengths in
     * millimetres and the last three are angles in radians. For example, [100, 0, 50, 0, 3.14, 0]
     * gives x = 100 mm, z = 50 mm and a rotation of 3.14 rad about y.
     */
    private Pose createPoseFromPointsList(List<Double> pointList) throws ArrayIndexOutOfBoundsException {
        if (pointList.size() < POSE_ARRAY_SIZE) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return _programApi.getValueFactoryProvider().getPoseFactory().createPose(
                pointList.get(0).doubleValue(),
                pointList.get(1).doubleValue(),
                pointList.get(2).doubleValue(),
                pointList.get(3).doubleValue(),
                pointList.get(4).doubleValue(),
                pointList.get(5).doubleValue(),
                Length.Unit.MM,
                Angle.Unit.RAD);
    }
}
