/*
 * Backs one Scan Code program node: it keeps a serialized code-scanning model in the node's data
 * model, rebuilds it as a ScanCodeModelData for the view and for script generation, and writes it
 * back through the undo/redo manager. Every load and save stamps the model's server context name
 * with an id drawn once per instance, so the stored name is replaced each time. Opening the view
 * reloads the model and shows it as defined or not. Script generation may first stream the model
 * to the vision server, then emits a findbarcode call and hands its variable suffix and settings
 * to the If and Else children before their script is written. A newly inserted node gets those two
 * children added later on the Swing event thread.
 */
package com.albevan.vision.barcodes.urcap.impl;

import com.albevan.ur.Program;
import com.albevan.urcap.api.domain.data.DataModelEnhanced;
import com.albevan.utils.UniqueRandomNumberProvider;
import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;
import com.albevan.vision.barcodes.data.serialization.ScanCodeModelSerializer;
import com.albevan.vision.barcodes.streamer.ScanCodeVisionDataStreamer;
import com.albevan.vision.barcodes.urcap.elseNode.ScanCodeElseProgramNodeInterface;
import com.albevan.vision.barcodes.urcap.elseNode.ScanCodeElseProgramNodeService;
import com.albevan.vision.barcodes.urcap.ifNode.ScanCodeIfProgramNodeInterface;
import com.albevan.vision.barcodes.urcap.ifNode.ScanCodeIfProgramNodeService;
import com.albevan.vision.barcodes.wizard.selectCodeType.CodeType;
import com.albevan.vision.base.PopupMessage;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.ScanCodeError;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;
import com.albevan.vision.gui.wizard.service.VisionServerStatusService;
import com.albevan.vision.i18n.ScanCodeI18nManager;
import com.albevan.vision.ur.TreeNodeService;
import com.albevan.vision.urcap.impl.VisionInstallationNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scan Code program node contribution
 **/
public class ScanCodeProgramNodeContribution implements ProgramNodeContribution, ScanCodeModelDataManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(ScanCodeProgramNodeContribution.class);

    /**
     * Data model key under which the model is kept as a string array; only the first element is
     * ever read or written.
     */
    private static final String KEY_MODEL = "scancodemodel";
    /**
     * Joined with _uniqueModelId to form the context name, e.g. an id of 42 gives
     * "contextName-42".
     */
    private static final String CONTEXT_NAME_PREFIX = "contextName-";
    private static final String CAN_SAVE_IMAGE_VARIABLE = "canSaveImage";

    /**
     * Drawn once in the constructor and never changed, so every load and save of this instance
     * writes the same context name.
     */
    private final int _uniqueModelId;
    private final ProgramAPI _programApi;
    private final DataModelEnhanced _dataModel;
    private final ScanCodeNodeViewController _scanCodeNodeViewController;
    private final ScanCodeModelSerializer _scanCodeModelSerializer;
    private final ScanCodeVisionDataStreamer _modelStreamer;
    private final TreeNodeService _treeNodeService;
    private final VisionServerStatusService _serverStatusService;

    /**
     * Null means the node is undefined; isDefined, openView and generateScript all branch on it.
     */
    private ScanCodeModelData _scanCodeModelData;

    /**
     * The model is loaded before the tree node service is registered, which works because
     * loadModel touches only the data model and serializer.
     */
    public ScanCodeProgramNodeContribution(ProgramAPI programApi,
                                           @Program DataModel model,
                                           ScanCodeNodeViewController nodeViewController,
                                           ScanCodeModelSerializer modelSerializer,
                                           ScanCodeVisionDataStreamer modelStreamer,
                                           UniqueRandomNumberProvider uniqueRandomNumberProvider,
                                           TreeNodeService treeNodeService,
                                           VisionServerStatusService serverStatusService,
                                           CreationContext creationContext) {
        _programApi = programApi;
        _dataModel = new DataModelEnhanced(model);
        _scanCodeNodeViewController = nodeViewController;
        _scanCodeModelSerializer = modelSerializer;
        _modelStreamer = modelStreamer;
        _serverStatusService = serverStatusService;

        // The id must be assigned before loadModel, which builds the context name from it.
        _uniqueModelId = uniqueRandomNumberProvider.get();
        loadModel();

        _treeNodeService = treeNodeService;
        _treeNodeService.setProgramNodeContribution(this);
        // Children are added only for freshly created nodes, so loaded or copied nodes keep the
        // child tree they already have.
        if (creationContext.getNodeCreationType() == CreationContext.NodeCreationType.NEW) {
            // Child nodes are added later on the Swing thread (EDT)
            addSubNodesIfAbsent();
        }
    }

    /**
     * Reloads the model from the data model on every open, so in-memory edits not passed to
     * saveModel are dropped. The controller gets this object as its model manager before
     * onActivated runs, then is told to show the node as undefined or as defined with the code
     * type's thumbnail.
     */
    @Override
    public void openView() {
        // Without a scan code license the view runs in demo mode but still opens.
        boolean isLicenseAvailable = _serverStatusService.isScanCodeLicensePresent();
        _scanCodeNodeViewController.setInDemoMode(!isLicenseAvailable);

        loadModel();
        _scanCodeNodeViewController.setModelManager(this);
        _scanCodeNodeViewController.onActivated();
        if (_scanCodeModelData == null) {
            LOGGER.info("vision_model not defined, show as non defined");
            _scanCodeNodeViewController.showViewAsNonDefined();
            return;
        }

        CodeType codeType = _scanCodeModelData.getCodeType();
        ResourcePath thumbnailPath = _scanCodeModelData.getCodeType().getThumbnailResourcePath();
        ImageIcon thumbnail = ResourceManager.getResourceImageIcon(thumbnailPath);

        // Falls back to the default snapshot image when the code type's thumbnail resource cannot
        // be loaded.
        if (thumbnail == null) {
            thumbnail = new ImageIcon(AlbevanVisionStyle.getDefaultSnapshot());
        }
        _scanCodeNodeViewController.showViewAsDefined(thumbnail, codeType.toString());
    }

    @Override
    public void closeView() {
        _scanCodeNodeViewController.onDeactivated();
    }

    @Override
    public String getTitle() {
        return ScanCodeI18nManager.translate("ProgramNode.ScanCode.Title");
    }

    @Override
    public boolean isDefined() {
        return isModelDefined();
    }

    /**
     * With no model nothing is written at all. While the installation is saving the program the
     * script is written straight from the model without contacting the server. Otherwise operation
     * mode must start and a license must be present; a failure in either writes an error popup and
     * halt instead of the scan code.
     */
    @Override
    public void generateScript(ScriptWriter writer) {
        if (_scanCodeModelData == null) {
            LOGGER.warn("failed to create vision client. No model available.");
            return;
        }

        VisionInstallationNodeContribution installationNode = _programApi.getInstallationNode(VisionInstallationNodeContribution.class);
        if (installationNode.isSavingProgram()) {
            writeScript(writer, _scanCodeModelData);
            return;
        } else {
            if (!installationNode.initializeOperationMode()) {
                writer.appendLine("popup(\"" + CamLocateError.OPERATION_MODE_FAILED.getErrorMessage().getText() + "\", warning = False, error = True)");
                writer.appendLine("halt");
                return;
            }

            if (!_serverStatusService.isScanCodeLicensePresent()) {
                writer.appendLine("popup(\"" + ScanCodeError.NO_SCAN_CODE_LICENSE.getErrorMessage().getText() + "\", warning = False, error = True)");
                writer.appendLine("halt");
                return;
            }
        }

        LOGGER.info("Operation mode started");

        // stream vision data
        _modelStreamer.streamInModel(_scanCodeModelData);
        while (!_modelStreamer.isDone()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                LOGGER.error("Unable to sleep", ex);
            }
        }

        // verify streaming results
        if (_modelStreamer.isSuccessful()) {
            LOGGER.info("Data streamer successful");
            writeScript(writer, _scanCodeModelData);
        } else {
            LOGGER.error("Data streamer failed");
            writer.appendLine("popup(\"" + PopupMessage.STREAM_VISION_DATA_FAILED.getTextPlain() + "\", warning = False, error = True)");
            writer.appendLine("halt");
        }
    }

    @Override
    public ScanCodeModelData getModel() {
        return _scanCodeModelData;
    }

    /**
     * The field is set even to null, but a null model is not persisted, so the data model keeps
     * its previous value until the next reload.
     */
    @Override
    public void saveModel(ScanCodeModelData modelData) {
        _scanCodeModelData = modelData;

        if (modelData == null) {
            LOGGER.error("scanCodeModel is null");
            return;
        }

        // force set auto-generated unique contextName (safe in case users tamper with it)
        modelData.getServerContext().setContextName(CONTEXT_NAME_PREFIX + _uniqueModelId);

        String model = _scanCodeModelSerializer.serialize(modelData);
        // Goes through the undo/redo manager so each save is one undoable step.
        saveWithUndoRedoManager(model);
    }

    /**
     * Reverts unsaved edits by replacing the in-memory model with what the data model currently
     * holds.
     */
    @Override
    public void discardModelChanges() {
        loadModel();
    }

    /**
     * Resets the model to null first, so an absent key, an empty array or an empty first string
     * all leave the node undefined. Otherwise the first string is deserialized and its context
     * name is replaced with this instance's prefix-plus-id name.
     */
    private ScanCodeModelData loadModel() {
        _scanCodeModelData = null;

        String[] scanCodeModelsSerialized = _dataModel.get(KEY_MODEL, new String[0]);
        if (scanCodeModelsSerialized.length == 0) {
            return _scanCodeModelData;
        }

        String visionModelSerialized = scanCodeModelsSerialized[0];

        if (visionModelSerialized.isEmpty()) {
            return _scanCodeModelData;
        }

        _scanCodeModelData = _scanCodeModelSerializer.deserialize(visionModelSerialized);

        // force set auto-generated unique contextName (safe in case users tamper with it)
        _scanCodeModelData.getServerContext().setContextName(CONTEXT_NAME_PREFIX + _uniqueModelId);

        return _scanCodeModelData;
    }

    /**
     * Writes the scan block: a call to the server's findbarcode, script variables suffixed with
     * this object's hashCode, and then the child nodes' script. A null model yields an error popup
     * and halt.
     */
    @SuppressWarnings("StringConcatenationMissingWhitespace")
    private void writeScript(ScriptWriter writer, ScanCodeModelData scanCodeModelData) {
        if (scanCodeModelData == null) {
            LOGGER.error("Can't write script, model is null.");
            writer.appendLine("popup(\"" + PopupMessage.VISION_MODEL_NULL.getTextPlain() + "\", warning = False, error = True)");
            writer.appendLine("halt");
            return;
        }

        String modelName = scanCodeModelData.getServerContext().getContextName();

        // The suffix keeps this node's script variables apart from those of other Scan Code nodes
        // in the same program; the If and Else children receive the same value below.
        int contributionId = hashCode();

        writer.appendLine("");
        writer.appendLine("###########################################");
        writer.appendLine("#######Scan code node start########");
        writer.appendLine("");

        writer.assign(CAN_SAVE_IMAGE_VARIABLE, "True");
        final boolean logBarcode = scanCodeModelData.isLogBarcodeEnabled();
        final String barcodeDirectory = scanCodeModelData.getLogBarcodeDirectory();

        // Read here because they are passed to findbarcode even when communication is off;
        // socket_enabled_ tells the server whether to use them.
        final String serverAddress = scanCodeModelData.getCodeStringCommunicationServerAddress();
        final int serverPort = scanCodeModelData.getCodeStringCommunicationServerPort();

        if (_scanCodeModelData.isCodeStringCommunicationEnabled()) {
            writer.assign("socket_enabled_" + contributionId, "True");
        } else {
            writer.assign("socket_enabled_" + contributionId, "False");
        }
        writer.appendLine("rq_find_code_" + contributionId
                + " = xmlrpc_server.findbarcode(\""
                + modelName + "\", socket_enabled_" + contributionId
                + ", \"" + serverAddress + "\", " + serverPort
                + (logBarcode ? ",\"" + barcodeDirectory + "\"" : "")
                + ")");
        // The count of occurrences is element 0 of the findbarcode result, and rq_is_code_found is
        // declared global so it is visible outside this block.
        writer.assign("nb_occurence_" + contributionId, "rq_find_code_" + contributionId + "[0]");
        writer.assign("global rq_is_code_found", "nb_occurence_" + contributionId + " > 0");
        writer.appendLine("textmsg(\"rq_is_code_found = \", rq_is_code_found)");
        writer.assign("i_" + contributionId, "0");

        // Either child may be missing, for example if the user removed it, so each is configured
        // only when found.
        ScanCodeIfProgramNodeInterface visionIfNode = _treeNodeService.getChildProgramNodeAsInterface(ScanCodeIfProgramNodeInterface.class);
        ScanCodeElseProgramNodeInterface visionElseNode = _treeNodeService.getChildProgramNodeAsInterface(ScanCodeElseProgramNodeInterface.class);

        if (visionIfNode != null) {
            visionIfNode.setContributionId(contributionId);
            visionIfNode.setModelName(modelName);
            visionIfNode.setCommunicationEnabled(scanCodeModelData.isCodeStringCommunicationEnabled());
            visionIfNode.setServerAddress(scanCodeModelData.getCodeStringCommunicationServerAddress());
            visionIfNode.setServerPort(scanCodeModelData.getCodeStringCommunicationServerPort());
        }

        if (visionElseNode != null) {
            visionElseNode.setContributionId(contributionId);
        }

        // Children are written after their suffix and settings are set, so their script sees this
        // node's values.
        writer.writeChildren();

        writer.appendLine("");
        writer.appendLine("#######Scan Code node end########");
        writer.appendLine("###########################################");
        writer.appendLine("");
    }

    /**
     * Save model with the undo/redo manager.
     *
     * @param model Serialized model
     */
    private void saveWithUndoRedoManager(final String model) {
        // Save model in the model tree
        UndoableChanges undoableChanges = new UndoableChanges() {
            @Override
            public void executeChanges() {
                // Replaces the whole stored array with a single serialized model.
                _dataModel.set(KEY_MODEL, new String[]{model});
            }
        };

        _programApi.getUndoRedoManager().recordChanges(undoableChanges);
    }

    /**
     * Add mandatory children nodes (If & else) if absent
     **/
    private void addSubNodesIfAbsent() {
        // Deferred to the Swing event thread, so the children appear only after the constructor
        // returns.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A node that already has a model is left as it is.
                if (isModelDefined()) {
                    return;
                }

                // Each child is added only if absent, so the node never holds two If or two Else
                // children from this path.
                if (!_treeNodeService.isNodeInTreeNode(ScanCodeIfProgramNodeInterface.class)) {
                    addIfNode();
                }
                if (!_treeNodeService.isNodeInTreeNode(ScanCodeElseProgramNodeInterface.class)) {
                    addElseNode();
                }
            }
        });
    }

    /**
     * Add 'if' node.
     */
    private void addIfNode() {
        // Adding the child, locking the sequence and adding its initial comment are recorded as
        // one undoable change.
        _programApi.getUndoRedoManager().recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                try {
                    TreeNode ifTreeNode = _treeNodeService.addChildProgramNodeFromServiceAndReturnChildTreeNode(ScanCodeIfProgramNodeService.class);
                    // Locks the child sequence once the child is in place; addElseNode does the
                    // same.
                    _treeNodeService.lockChildSequence(true);

                    URCapProgramNode ifProgramNode = (URCapProgramNode) ifTreeNode.getProgramNode();
                    ScanCodeIfProgramNodeInterface ifNodeContribution = ifProgramNode.getAs(ScanCodeIfProgramNodeInterface.class);
                    ifNodeContribution.addInitialComment(_programApi);
                } catch (TreeStructureException exception) {
                    // A tree structure failure is only logged, so the node stays without this
                    // child.
                    LOGGER.error("Cannot create child node.", exception);
                }
            }
        });
    }

    /**
     * Add 'else' node.
     */
    private void addElseNode() {
        // Same steps as addIfNode, using the Else node service.
        _programApi.getUndoRedoManager().recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                try {
                    TreeNode elseTreeNode = _treeNodeService.addChildProgramNodeFromServiceAndReturnChildTreeNode(ScanCodeElseProgramNodeService.class);
                    _treeNodeService.lockChildSequence(true);

                    URCapProgramNode elseProgramNodeContribution = (URCapProgramNode) elseTreeNode.getProgramNode();
                    ScanCodeElseProgramNodeInterface elseNodeContribution = elseProgramNodeContribution.getAs(ScanCodeElseProgramNodeInterface.class);
                    elseNodeContribution.addInitialComment(_programApi);
                } catch (TreeStructureException exception) {
                    // A tree structure failure is only logged, leaving the node without an Else
                    // child.
                    LOGGER.error("Cannot create child node.", exception);
                }
            }
        });
    }

    /**
     * Checks if the ScanCode model is defined.
     *
     * @return True if the model is defined.
     */
    private boolean isModelDefined() {
        return _scanCodeModelData != null;
    }
}
