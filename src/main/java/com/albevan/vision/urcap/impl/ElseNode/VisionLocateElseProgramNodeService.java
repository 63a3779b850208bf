/*
 * Registers the else node with the program framework and builds both its view and its contribution
 * through the shared Guice injector. The node accepts children but cannot be inserted by the user,
 * so it only appears where other code places it.
 */
package com.albevan.vision.urcap.impl.ElseNode;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.albevan.ur.urcap.program.guice.swing.GuiceSwingProgramNodeService;
import com.albevan.vision.i18n.VisionI18nManager;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

/**
 * This implementation of the SwingProgramNodeService is a urCap program node.
 * This is a service to create the VisionLocateElseProgramNode.
 */
public class VisionLocateElseProgramNodeService extends GuiceSwingProgramNodeService<VisionLocateElseProgramNodeContribution, VisionLocateElseProgramNodeView>
{
    private static final String NODE_ID = "VisionLocateElseNode";
    /**
     * Translated once when the class loads, so getTitle returns the same text whatever locale it
     * is asked for.
     */
    private static final String NODE_TITLE =  VisionI18nManager.translate("ProgramNode.Else.Title") ;
    private final Injector _injector;

    @Inject
    public VisionLocateElseProgramNodeService(Injector injector)
    {
        super(injector, VisionLocateElseProgramNodeContribution.class, VisionLocateElseProgramNodeView.class);
        _injector = injector;
    }

    @Override
    public String getId()
    {
        // Identifies this node type to the framework, so it should not change once programs
        // contain the node.
        return NODE_ID;
    }

    @Override
    public VisionLocateElseProgramNodeView createView(ViewAPIProvider apiProvider)
    {
        return _injector.getInstance(VisionLocateElseProgramNodeView.class);
    }

    @Override
    public void configureContribution(ContributionConfiguration configuration)
    {
        configuration.setChildrenAllowed(true);
        // Children are allowed so that writeChildren in generateScript has content to emit. Being
        // hidden from users means only code can add this node.
        configuration.setUserInsertable(false);
        configuration.setDeprecated(false);
    }

    @Override
    public String getTitle(Locale locale)
    {
        return NODE_TITLE;
    }

    @Override
    public VisionLocateElseProgramNodeContribution createNode(ProgramAPIProvider apiProvider, VisionLocateElseProgramNodeView view, DataModel model, CreationContext context)
    {
        // Ignores the provider, data model and context, because the contribution keeps no
        // persisted state and gets its view through constructor injection.
        return _injector.getInstance(VisionLocateElseProgramNodeContribution.class);
    }
}
