/*
 * Registers the locate loop node and builds its parts through two injector levels. Views come from
 * the application injector by way of a view controller. Each contribution comes from a child
 * injector made from that node's API provider and data model, so node-specific bindings stay
 * separate between nodes. The contribution's openView then hands itself to the controller as the
 * data model manager. Like the else node, it takes children but cannot be inserted by the user.
 */
package com.albevan.vision.urcap.impl.LoopNode;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.albevan.ur.urcap.program.guice.swing.GuiceSwingProgramNodeService;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.ioc.VisionLoopProgramNodeContributionIocModule;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

/**
 * This implementation of the SwingProgramNodeService is a urCap program node.
 * This is a service to create the VisionLocateLoopProgramNode.
 */
public class VisionLocateLoopProgramNodeService extends GuiceSwingProgramNodeService<VisionLocateLoopProgramNodeContribution, VisionLocateLoopProgramNodeView>
{
    private static final String NODE_ID = "VisionLocateLoopNode";
    /**
     * Translated once at class load, so getTitle ignores its locale argument.
     */
    private static final String NODE_TITLE =  VisionI18nManager.translate("ProgramNode.Loop.Title") ;

    private final Injector _applicationInjector;

    @Inject
    public VisionLocateLoopProgramNodeService(Injector applicationInjector)
    {
        super(applicationInjector, VisionLocateLoopProgramNodeContribution.class, VisionLocateLoopProgramNodeView.class);
        _applicationInjector = applicationInjector;
    }

    @Override
    public VisionLocateLoopProgramNodeContribution createNode(ProgramAPIProvider apiProvider, VisionLocateLoopProgramNodeView view, DataModel model, CreationContext context)
    {
        //Create a child injector holding the bindings specific to this node.
        Injector contributionInjector  = _applicationInjector.createChildInjector(
                new VisionLoopProgramNodeContributionIocModule(apiProvider,model)
        );
        // Resolved from the child injector so the contribution's constructor dependencies, its
        // @Program DataModel and ProgramAPI, can be drawn from the module built from this node's
        // model and API provider.
        return contributionInjector.getInstance(VisionLocateLoopProgramNodeContribution.class);
    }

    @Override
    public String getId()
    {
        return NODE_ID;
    }

    @Override
    public VisionLocateLoopProgramNodeView createView(ViewAPIProvider apiProvider)
    {
        // The controller comes from the application injector.
        VisionLocateLoopProgramNodeViewController viewController = _applicationInjector.getInstance(VisionLocateLoopProgramNodeViewController.class);

        // The framework receives only the controller's panel, and this service keeps no reference
        // to the controller.
        return viewController.getView();
    }

    @Override
    public void configureContribution(ContributionConfiguration configuration)
    {
        configuration.setChildrenAllowed(true);
        configuration.setUserInsertable(false);
        configuration.setDeprecated(false);
    }

    @Override
    public String getTitle(Locale locale)
    {
        return NODE_TITLE;
    }
}
