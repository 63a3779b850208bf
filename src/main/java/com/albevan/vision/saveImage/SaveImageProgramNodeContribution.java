package com.albevan.vision.saveImage;

import com.google.inject.Inject;
import com.albevan.vision.error.model.SaveImageError;
import com.albevan.vision.i18n.SaveImageI18nManager;
import com.albevan.vision.saveImage.elseNode.SaveImageElseProgramNodeInterface;
import com.albevan.vision.saveImage.elseNode.SaveImageElseProgramNodeService;
import com.albevan.vision.saveImage.ifNode.SaveImageIfProgramNodeInterface;
import com.albevan.vision.saveImage.ifNode.SaveImageIfProgramNodeService;
import com.albevan.vision.urcap.impl.VisionInstallationNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.ProgramNodeVisitor;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Program node that exports the last capture to a directory. An If child runs on success and an
 * Else child on failure. Both children are added on creation and their sequence is then locked.
 */
public class SaveImageProgramNodeContribution implements ProgramNodeContribution
{
    private static final String CAN_SAVE_IMAGE_VARIABLE = "canSaveImage";
    private final static Logger LOGGER = LoggerFactory.getLogger(SaveImageProgramNodeContribution.class.getName());
    
    private final SaveImageProgramNodeViewController _controller;
    private final ProgramAPI _programApi;
    private SaveImageModelDataManager _dataModelManager;
    private String _nodeTitle;
    private int _contributionId;

    @Inject
    public SaveImageProgramNodeContribution(SaveImageModelDataManager dataModelManager,
            SaveImageProgramNodeViewController controller, ProgramAPI programApi, CreationContext creationContext)
    {
        _dataModelManager = dataModelManager;
        _controller = controller;
        _programApi = programApi;
        _nodeTitle = SaveImageI18nManager.translate("ProgramNode.Title");
        // The identity hash keeps result variable names apart between nodes in one program. Two
        // objects can still share a hash.
        _contributionId = this.hashCode();

        _dataModelManager.loadModel();
        
        // Only nodes created as NEW get children added. Other creation types keep the children
        // they already have.
        if (creationContext.getNodeCreationType() == CreationContext.NodeCreationType.NEW)
        {
            addSubNodesIfAbsent();
        }
    }

    /**
     * openView is called every time the view is opened. Doing our initialization here.
     */
    public void openView()
    {
        // Reloaded on every open, so the controller sees the stored model, including changes from
        // undo/redo.
        _dataModelManager.loadModel();

        _controller.setDataModelManager(_dataModelManager);
        _controller.onActivated();
    }

    /**
     * closeView is called every time the view is closed. Doing our cleanup here.
     */
    public void closeView()
    {
        _controller.onDeactivated();
    }

    /**
     * The method returns the title of the outlined program node presented in the program tree.
     */
    @Override
    public String getTitle()
    {
        return _nodeTitle;
    }

    /**
     * Validates the current configuration of the node contribution.
     *
     * @return If this method returns {@code false} the program will notify the user that the node needs
     * attention before the program can be run on a robot.
     */
    @Override
    public boolean isDefined()
    {
        // An unset, missing, unwritable, /media or specially named directory leaves the node
        // undefined.
        return _controller.getSaveImageModelValidator().validate(_dataModelManager.getModel());
    }

    /**
     * The method which outputs the script to be run on UR controller. This is typically called by URControl.
     *
     * @param scriptWriter
     */
    @Override
    public void generateScript(ScriptWriter scriptWriter)
    {
        // Get installation node
        VisionInstallationNodeContribution installationNode = _programApi.getInstallationNode(VisionInstallationNodeContribution.class);

        // Get save path
        String saveDirectory = _dataModelManager.getSaveDirectory();

        // Check if we are saving teach program and appropriately write the save image node functionality.
        if (installationNode.isSavingProgram())
        {
            writeScript(scriptWriter, saveDirectory);
            return;
        }

        // If this program is not going to be saved, we need to activate proper operation mode
        if (!installationNode.initializeOperationMode())
        {
            // There was a failure during the operation mode initialisation, show an error popup and halt
            scriptWriter.appendLine("popup(\"" + SaveImageError.OPERATION_MODE_FAILED.getErrorMessage().getText()
                    + "\", warning = False, error = True)");
            scriptWriter.appendLine("halt");
        }
        else writeScript(scriptWriter, saveDirectory);
    }
    
    /**
     * Method used to write proper save image script given a save directory
     *
     * @param writer
     * @param saveDirectory
     */
    private void writeScript(ScriptWriter writer, String saveDirectory)
    {
        // For example, a contribution id of 12345 gives rq_is_image_saved_12345.
        String isSaveImageSuccessfulVariable = "rq_is_image_saved_" + _contributionId;
        writer.appendLine("");
        writer.appendLine("###########################################");
        writer.appendLine("#######Save Image node start########");
        writer.appendLine("");
        // The body runs only while canSaveImage is true. It is set False right after the export,
        // so one save happens until other script sets it True again.
        writer.ifCondition(CAN_SAVE_IMAGE_VARIABLE);
        // A directory that passes validation holds only A-Za-z0-9./_-, so it cannot contain a
        // quote that ends the script string.
        writer.appendLine("textmsg(\"Saving image to '" + saveDirectory + "'.\")");
        writer.assign(isSaveImageSuccessfulVariable, " xmlrpc_server.exportlastcapture(\"" + saveDirectory + "\")");
        writer.assign(CAN_SAVE_IMAGE_VARIABLE, "False");
        // The children's conditions must be set before writeChildren emits them.
        setUpSuccessFailBranch(_contributionId, isSaveImageSuccessfulVariable);
        writer.writeChildren();
        writer.end();
        writer.appendLine("");
        writer.appendLine("#######Save Image node end########");
        writer.appendLine("###########################################");
        writer.appendLine("");
    }

    /**
     * Sets up the correct data in the if and else branches and the corresponding
     * condition in each branch.
     *
     * @param contributionId
     * @param isSaveImageSuccessfulVariable
     */
    private void setUpSuccessFailBranch(int contributionId, String isSaveImageSuccessfulVariable)
    {
        URCapProgramNode visionIfNode = getSaveImageIfBranch();
        URCapProgramNode visionElseNode = getSaveImageElseBranch();

        // A child can be absent, for example if it was deleted or the deferred insert has not run
        // yet. In that case the conditions are left unchanged.
        if (visionIfNode == null || visionElseNode == null)
        {
            return;
        }

        // For example, rq_is_image_saved_12345 == True for the If child and == False for the Else
        // child.
        String conditionStringSuccess = isSaveImageSuccessfulVariable + " == True";
        String conditionStringFailure = isSaveImageSuccessfulVariable + " == False";

        visionIfNode.getAs(SaveImageIfProgramNodeInterface.class).setContributionId(contributionId);
        visionIfNode.getAs(SaveImageIfProgramNodeInterface.class).setConditionString(conditionStringSuccess);

        visionElseNode.getAs(SaveImageElseProgramNodeInterface.class).setContributionId(contributionId);
        visionElseNode.getAs(SaveImageElseProgramNodeInterface.class).setConditionString(conditionStringFailure);
    }
    
    /**
     * Adds If and Else Nodes if they are not already present
     */
    private void addSubNodesIfAbsent()
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (getSaveImageIfBranch() == null)
                {
                    addIfNode();
                }
                if (getSaveImageElseBranch() == null)
                {
                    addElseNode();
                }
            }
        };
        // Runs later on the Swing event thread, after construction. The null checks inside keep a
        // repeated run from adding duplicates.
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Method to add a save image if node
     */
    private void addIfNode()
    {
        ProgramModel programModel = _programApi.getProgramModel();
        ProgramNodeFactory programNodeFactory = programModel.getProgramNodeFactory();
        final URCapProgramNode newScanCodeIfNode = programNodeFactory.createURCapProgramNode(SaveImageIfProgramNodeService.class);
        final TreeNode treeNode = _programApi.getProgramModel().getRootTreeNode(this);

        UndoableChanges undoableChanges = new UndoableChanges()
        {
            @Override
            public void executeChanges()
            {
                try
                {
                    treeNode.addChild(newScanCodeIfNode);
                    // Locking stops the user from adding, removing or reordering the children of
                    // this node.
                    treeNode.setChildSequenceLocked(true);
                    newScanCodeIfNode.getAs(SaveImageIfProgramNodeInterface.class).addInitialComment(_programApi);
                }
                catch (TreeStructureException e)
                {
                    LOGGER.error("Unable to add child node.", e);
                }
            }
        };

        // Each child is added in its own undoable step.
        _programApi.getUndoRedoManager().recordChanges(undoableChanges);
    }
    
    /**
     * Method to add a save image else node
     */
    private void addElseNode()
    {
        ProgramModel programModel = _programApi.getProgramModel();
        ProgramNodeFactory programNodeFactory = programModel.getProgramNodeFactory();
        final URCapProgramNode newScanCodeElseNode = programNodeFactory.createURCapProgramNode(SaveImageElseProgramNodeService.class);
        final TreeNode treeNode = _programApi.getProgramModel().getRootTreeNode(this);

        UndoableChanges undoableChanges = new UndoableChanges()
        {
            @Override
            public void executeChanges()
            {
                try
                {
                    treeNode.addChild(newScanCodeElseNode);
                    treeNode.setChildSequenceLocked(true);
                    newScanCodeElseNode.getAs(SaveImageElseProgramNodeInterface.class).addInitialComment(_programApi);
                }
                catch (TreeStructureException e)
                {
                    LOGGER.error("Unable to add child node.", e);
                }
            }
        };

        _programApi.getUndoRedoManager().recordChanges(undoableChanges);
    }
 
    /**
     * Retrieves the node that holds the ProgramNode Interface from inside the start of the save image If Branch
     *
     * @return URCapProgramNode contained within the program node if branch associated with this node
     */
    private URCapProgramNode getSaveImageIfBranch()
    {
        // One-element array so the anonymous visitor can store its result.
        final URCapProgramNode[] childProgramNode = new URCapProgramNode[1];

        ProgramNodeVisitor visitor = new ProgramNodeVisitor()
        {
            public void visit(URCapProgramNode programNode, int index, int depth)
            {
                // traverse walks the whole subtree, and only the first match in traversal order is
                // kept.
                if (programNode.canGetAs(SaveImageIfProgramNodeInterface.class) && childProgramNode[ 0 ] == null)
                {
                    childProgramNode[ 0 ] = programNode;
                }
            }
        };

        ProgramModel programModel = _programApi.getProgramModel();
        TreeNode treeNode = programModel.getRootTreeNode(this);
        treeNode.traverse(visitor);

        return childProgramNode[ 0 ];
    }
    /**
     * Retrieves the node that holds the ProgramNode Interface from inside the start of the save image Else Branch
     *
     * @return URCapProgramNode contained within the program node else branch associated with this node
     */
    private URCapProgramNode getSaveImageElseBranch()
    {
        final URCapProgramNode[] childProgramNode = new URCapProgramNode[1];
        final int[] foundDepth = new int[] { Integer.MAX_VALUE };

        ProgramNodeVisitor visitor = new ProgramNodeVisitor()
        {
            public void visit(URCapProgramNode programNode, int index, int depth)
            {
                // Keeps the shallowest Else node, so one nested in a child save image node is not taken.
                if (programNode.canGetAs(SaveImageElseProgramNodeInterface.class) && depth < foundDepth[ 0 ])
                {
                    childProgramNode[ 0 ] = programNode;
                    foundDepth[ 0 ] = depth;
                }
            }
        };

        ProgramModel programModel = _programApi.getProgramModel();
        TreeNode treeNode = programModel.getRootTreeNode(this);
        treeNode.traverse(visitor);

        return childProgramNode[ 0 ];
    }
}
