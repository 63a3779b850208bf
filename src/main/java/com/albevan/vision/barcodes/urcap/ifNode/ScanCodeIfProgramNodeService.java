/*
 * Registers the scan-code 'If' program node. It supplies a fixed id and title, lets the node hold
 * children and hides it from user insertion. It pairs each contribution with a view obtained from
 * the injector. The contribution built here only receives that view; its id, model name and server
 * settings arrive later through its setters.
 */
package com.albevan.vision.barcodes.urcap.ifNode;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.albevan.ur.urcap.program.guice.swing.GuiceSwingProgramNodeService;
import com.albevan.vision.i18n.ScanCodeI18nManager;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

public class ScanCodeIfProgramNodeService
        extends GuiceSwingProgramNodeService<ScanCodeIfProgramNodeContribution, ScanCodeIfProgramNodeView>
{
    private static final String NODE_ID = "ScanCodeIfNode";
    /**
     * Translated once when the class is initialised, so getTitle returns the same text for every
     * locale.
     */
    private static final String NODE_TITLE = ScanCodeI18nManager.translate ( "IfNode.Title" );

    private final Injector _injector;

    @Inject
    public ScanCodeIfProgramNodeService ( Injector injector )
    {
        super ( injector, ScanCodeIfProgramNodeContribution.class, ScanCodeIfProgramNodeView.class );
        _injector = injector;
    }

    @Override
    public String getId ()
    {
        return NODE_ID;
    }

    /**
     * Creates the view instance from the injector
     *
     * @param viewAPIProvider
     *            API for system configuration
     * @return an instance of {@link ScanCodeIfProgramNodeView} contribution view instance
     */
    @Override
    public ScanCodeIfProgramNodeView createView ( ViewAPIProvider viewAPIProvider )
    {
        return _injector.getInstance ( ScanCodeIfProgramNodeView.class );
    }

    @Override
    public void configureContribution( ContributionConfiguration configuration )
    {
        // Required because the contribution's script calls writeChildren inside its loop.
        configuration.setChildrenAllowed( true );
        // Users cannot pick this node from the insert list; it appears only when other code
        // creates it.
        configuration.setUserInsertable( false );
        configuration.setDeprecated( false );
    }

    @Override
    public String getTitle ( Locale locale )
    {
        return NODE_TITLE;
    }

    @Override
    public ScanCodeIfProgramNodeContribution createNode( ProgramAPIProvider apiProvider,
            ScanCodeIfProgramNodeView view, DataModel model, CreationContext context )
    {
        // Until its setters run, the node generates script with id 0 and a null model name.
        return new ScanCodeIfProgramNodeContribution( view );
    }
}
