package com.albevan.vision.urcap.impl;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provider;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.teaching.client.streamer.CamLocateVisionDataStreamer;
import com.albevan.ur.urcap.program.guice.swing.GuiceSwingProgramNodeService;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.ioc.VisionProgramNodeContributionIocModule;
import com.albevan.vision.program.gui.CameraLocateNodeViewController;
import com.albevan.vision.program.gui.CameraLocateNodeViewControllerFactory;
import com.albevan.vision.program.gui.VisionLocateProgramNodeView;
import com.albevan.vision.ur.FeatureUtils;
import com.albevan.vision.ur.TreeNodeService;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

/**
 * This implementation of the SwingProgramNodeService is a urCap program node.
 * This is a service to create the VisionLocateProgramNode.
 */
public class VisionLocateProgramNodeService extends GuiceSwingProgramNodeService<VisionLocateProgramNodeContribution, VisionLocateProgramNodeView>
{
    /**
     * Returned by getId. The URCap framework uses this id to identify the node type, so changing
     * it affects programs already saved with the old id.
     */
    private static final String NODE_ID = "Camera Locate";
    /**
     * Translated once when the class loads, so getTitle returns the same text whatever locale it
     * is given.
     */
    private static final String NODE_TITLE = VisionI18nManager.translate("ProgramNode.Locate.Title");
    private final Injector _applicationInjector;

    @Inject
    public VisionLocateProgramNodeService(Injector applicationInjector)
    {
        super(applicationInjector, VisionLocateProgramNodeContribution.class, VisionLocateProgramNodeView.class);
        _applicationInjector = applicationInjector;
    }

    // Queries

    @Override
    public String getId()
    {
        return NODE_ID;
    }


    @Override
    public String getTitle(Locale locale)
    {
        return NODE_TITLE;
    }
    @Override
    public void configureContribution(ContributionConfiguration configuration)
    {
        // The node is offered in the insert menu and can hold child nodes. The else and loop
        // services below set setUserInsertable to false.
        configuration.setDeprecated(false);
        configuration.setChildrenAllowed(true);
        configuration.setUserInsertable(true);
    }

    // Lifecycle

    @Override
    public VisionLocateProgramNodeView createView(ViewAPIProvider apiProvider)
    {
        // Use the application injector to create the view
        return _applicationInjector.getInstance(VisionLocateProgramNodeView.class);
    }

    /**
     * Each node gets its own child injector. Its bindings for this apiProvider, model and
     * installation objects are added on top of the shared application bindings, so two locate
     * nodes never share a node-scoped dependency.
     */
    @Override
    public VisionLocateProgramNodeContribution createNode(ProgramAPIProvider apiProvider,
                            final VisionLocateProgramNodeView view, DataModel model, CreationContext context)
    {
        //Look for the VisionInstallationNodeContribution to retrieve the Installation Node Contributions.
        FeatureUtils installationNodeFeatures = getInstallationFeatureUtils(apiProvider.getProgramAPI());
        // Both lookups are done before the child injector is built, because the module takes the
        // installation objects as constructor arguments.
        ConfigurationManager installationConfiguration = getInstallationConfigurationManager(apiProvider.getProgramAPI());

        //Create a child injector holding the bindings specific to this node.
        Injector contributionInjector  = _applicationInjector.createChildInjector(
                new VisionProgramNodeContributionIocModule(apiProvider,model,installationNodeFeatures, installationConfiguration)
        );


        //Get the node's dependencies from that injector
        final CameraLocateNodeViewControllerFactory controllerFactory = contributionInjector.getInstance(CameraLocateNodeViewControllerFactory.class);
        // These are fetched from the child injector, not the application injector, so that
        // node-scoped bindings from the module apply.
        final ProgramAPI programApi = contributionInjector.getInstance(ProgramAPI.class);
        final TreeNodeService treeNodeService = contributionInjector.getInstance(TreeNodeService.class);
        final RealtimeClient realtimeClient = contributionInjector.getInstance(RealtimeClient.class);
        final CameraLocateModelDataService locateModelService = contributionInjector.getInstance(CameraLocateModelDataService.class);

        //Create the contribution from the view controller
        final CameraLocateNodeViewController controller = controllerFactory.create(view, locateModelService);
        // A provider is passed instead of an instance, so the contribution can ask the child
        // injector for streamers after construction.
        final Provider<CamLocateVisionDataStreamer> streamerProvider = contributionInjector.getProvider(CamLocateVisionDataStreamer.class);

        return new VisionLocateProgramNodeContribution(programApi,
                                                       installationNodeFeatures,
                                                       streamerProvider,
                                                       controller,
                                                       treeNodeService,
                                                       realtimeClient,
                                                       context,
                                                       installationConfiguration,
                                                       locateModelService);
    }

    /**
     * Retrieves the FeatureUtils object from the Installation that included the Contribution for the Installation node.
     * @param applicationApi The application API wrapper from which we will get the InstallationTreeNode.
     * @return The FeatureUtils object found in the VisionInstallationNodeContribution Contribution.
     */
    private FeatureUtils getInstallationFeatureUtils(ProgramAPI applicationApi)
    {
        // The code expects the installation contribution to be present. A null result fails with
        // NullPointerException on the next line, and node creation is aborted.
        VisionInstallationNodeContribution contribution = applicationApi.getInstallationNode(VisionInstallationNodeContribution.class);
        return contribution.getFeatureUtils();
    }

    /**
     * Retrieves the ConfigurationManager object from the Installation that included the Contribution for the Installation node.
     * @param applicationApi The application API wrapper from which we will get the InstallationTreeNode.
     * @return The ConfigurationManager object found in the VisionInstallationNodeContribution Contribution.
     */
    private ConfigurationManager getInstallationConfigurationManager(ProgramAPI applicationApi)
    {
        // Same lookup as getInstallationFeatureUtils, done a second time. The same null
        // precondition applies.
        VisionInstallationNodeContribution contribution = applicationApi.getInstallationNode(VisionInstallationNodeContribution.class);
        return contribution.getConfigManager();
    }
}
