package com.albevan.vision.barcodes.urcap.ifNode;

import com.albevan.vision.i18n.CoreVisionI18nManager;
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

/**
 * Contribution code for an 'If' node. It directly manages the view as well as the code generated
 * for the nodes.
 * @see ProgramNodeContribution
 * @see ScanCodeIfProgramNodeInterface
 * 
 */
public class ScanCodeIfProgramNodeContribution implements ProgramNodeContribution, ScanCodeIfProgramNodeInterface
{
    private static final Logger LOGGER = LoggerFactory.getLogger( ScanCodeIfProgramNodeContribution.class.getName() );

    private ScanCodeIfProgramNodeView _nodeView;

    private int _contributionId;

    private String _modelName;
    private boolean _isCommunicationEnabled;
    private String _serverAddress;
    private int _serverPort;

    /**
     * Constructor
     * @param nodeView
     *            Injected view instance
     */
    @Inject
    public ScanCodeIfProgramNodeContribution( ScanCodeIfProgramNodeView nodeView )
    {
        _nodeView = nodeView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void openView()
    {
        _nodeView.setVisible( true );
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public void closeView()
    {
        _nodeView.setVisible( false );
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitle()
    {
        return ScanCodeI18nManager.translate( "IfNode.Label" );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDefined()
    {
        // Always true, so this node never stops the program from being run.
        return true;
    }

    /**
     * Adds an initial comment to the node.
     */
    @Override
    public void addInitialComment( ProgramAPI programApi )
    {
        CommentNode commentNode = programApi.getProgramModel().getProgramNodeFactory().createCommentNode();
        commentNode.setComment( CoreVisionI18nManager.translate( "Common.IfNode.Comment" ) );

        TreeNode treeNode = programApi.getProgramModel().getRootTreeNode( this );
        try
        {
            treeNode.addChild( commentNode );
        }
        catch ( TreeStructureException e )
        {
            // Only logged; the node then simply has no starting comment.
            LOGGER.error( "Unable to add child node.", e );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCommunicationEnabled( boolean communicationEnabled )
    {
        _isCommunicationEnabled = communicationEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setServerAddress( String serverAddress )
    {
        _serverAddress = serverAddress;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setServerPort( int serverPort )
    {
        _serverPort = serverPort;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setModelName( String modelName )
    {
        _modelName = modelName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContributionId( int contributionId )
    {
        _contributionId = contributionId;
    }

    /**
     * {@inheritDoc}
     */
	@Override
    public void generateScript( ScriptWriter writer )
    {
        // Reads nb_occurence_<id>, which this class never assigns. Script emitted earlier under
        // the same contribution id must define it, or the program fails when it reaches this line.
        writer.ifCondition( "nb_occurence_" + _contributionId + " > 0" );

        // The loop is emitted inside the If block with the children in its body, so the children
        // run once per occurrence and see that occurrence's values. Children are only allowed
        // because the service enables them.
        loopOnObjects( writer, _contributionId, _modelName, _isCommunicationEnabled, _serverPort, _serverAddress );

        writer.end();
    }

    /**
     * Generates the script required for the loop on all occurrences of the found item, with the
     * node's children in its body.
     * @param writer
     *            Script writer instance
     * @param contributionId
     *            Reference id
     * @param modelName
     *            Name of the model whose results are read
     * @param isCommunicationEnabled
     *            Indicates if the server and client are communicating
     * @param serverPort
     *            Server port
     * @param serverAddress
     *            Server address
     */
    private void loopOnObjects( ScriptWriter writer, int contributionId, String modelName,
            boolean isCommunicationEnabled, int serverPort, String serverAddress )
    {
        String socketName = "rq_code_socket_" + contributionId;

        // This method only increments i_<id> and never sets it to a start value. It must be
        // initialised before the loop, or the loop starts from whatever value it holds.
        writer.whileCondition( "i_" + contributionId + " < nb_occurence_" + contributionId );

        // If no model name was set, Java string concatenation writes the literal text null into
        // the script.
        writer.appendLine( "rq_code_string_" + contributionId + " = xmlrpc_server.getbarcoderesult(\"" + modelName
                + "\", i_" + contributionId + ")" );
        // Copies the per-node string into a shared global, so child nodes can read it under a
        // fixed name.
        writer.assign( "global rq_code_string", "rq_code_string_" + contributionId );
        // Each occurrence takes two slots, at 2*i+1 and 2*i+2. For i = 0 the code reads indexes 1
        // and 2; for i = 1 it reads 3 and 4. Index 0 is never read here.
        writer.assign( "rq_code_quality", "rq_find_code_" + contributionId + "[2*i_" + contributionId + "+1]" );
        writer.assign( "rq_code_type", "rq_find_code_" + contributionId + "[2*i_" + contributionId + "+2]" );
        writer.appendLine( "textmsg(\"rq_code_string = \", rq_code_string)" );
        writer.appendLine( "textmsg(\"rq_code_type = \", rq_code_type)" );
        writer.appendLine( "i_" + contributionId + " = i_" + contributionId + " + 1" );

        writer.writeChildren();
        writer.end();
    }
}
