/*
 * Registers the visual-offset find node with the program tree and builds each node instance. On
 * every createNode call it reads FeatureUtils and ConfigurationManager from the vision
 * installation node. It wraps them, with the program API provider and data model, in a module and
 * derives a child injector from the application injector. Most collaborators of the contribution
 * come from that child injector, while the view and the random number provider come from the
 * application injector. The view controller is resolved only on the first createNode call, and
 * that same instance is handed to every later contribution.
 */
package com.albevan.vision.urcap.tag;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.albevan.ur.urcap.program.guice.swing.GuiceSwingProgramNodeService;
import com.albevan.utils.UniqueRandomNumberProvider;
import com.albevan.vision.calibration.CalibrationsProvider;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.albevan.vision.tag.streamer.TagDataStreamer;
import com.albevan.vision.tags.FindVisualOffsetProgramDataService;
import com.albevan.vision.ur.FeatureUtils;
import com.albevan.vision.ur.TreeNodeService;
import com.albevan.vision.urcap.impl.VisionInstallationNodeContribution;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

public class FindVisualOffsetProgramNodeService
        extends GuiceSwingProgramNodeService<FindVisualOffsetProgramNodeContribution, FindVisualOffsetProgramNodeView> {

    private static final String NODE_ID = "Visual Offset Find";
    /**
     * Translated once when the class is initialised, so getTitle returns the same text whatever
     * locale it is given.
     */
    private static final String NODE_TITLE = VisualOffsetI18nManager.translate("ProgramNode.Title");
    private final Injector _applicationInjector;
    /**
     * Null until the first createNode call; afterwards the same controller is shared by every
     * contribution this service creates.
     */
    private FindVisualOffsetProgramNodeViewController _viewController;

    @Inject
    public FindVisualOffsetProgramNodeService(Injector injector) {
        super(injector, FindVisualOffsetProgramNodeContribution.class, FindVisualOffsetProgramNodeView.class);
        // Kept as the parent for per-node child injectors and for resolving the view.
        this._applicationInjector = injector;
    }

    public String getId() {
        return NODE_ID;
    }

    public String getTitle(Locale locale) {
        return NODE_TITLE;
    }

    @Override
    public void configureContribution(ContributionConfiguration configuration) {
        configuration.setDeprecated(false);
        configuration.setChildrenAllowed(true);
        configuration.setUserInsertable(true);
    }

    @Override
    public FindVisualOffsetProgramNodeView createView(ViewAPIProvider viewApiProvider) {
        // The view class is annotated @Singleton, so within this injector every call returns the
        // same panel, and the provider argument is not used.
        return _applicationInjector.getInstance(FindVisualOffsetProgramNodeView.class);
    }

    @Override
    public FindVisualOffsetProgramNodeContribution createNode(ProgramAPIProvider programApiProvider, FindVisualOffsetProgramNodeView findVisualOffsetProgramNodeView, DataModel dataModel, CreationContext creationContext) {
        // Fetched first because the module below takes both values as constructor arguments.
        FeatureUtils featureUtils = getInstallationFeatureUtils(programApiProvider.getProgramAPI());
        ConfigurationManager configurationManager = getInstallationConfigurationManager(programApiProvider.getProgramAPI());

        FindVisualOffsetProgramNodeContributionIocModule module = new FindVisualOffsetProgramNodeContributionIocModule(
                programApiProvider,
                dataModel,
                featureUtils,
                configurationManager);

        // Guice child injectors see all parent bindings plus this module's, so the per-node API
        // provider and data model reach everything resolved from it.
        Injector contributionInjector = _applicationInjector.createChildInjector(new Module[]{module});

        // Must run before the contribution is constructed, because the contribution receives the
        // _viewController field, which is still null on the first call.
        createNodeViewControllerAsSingleton(contributionInjector);

        FindVisualOffsetProgramDataService FindVisualOffsetDataService = contributionInjector.getInstance(FindVisualOffsetProgramDataService.class);
        TagDataStreamer tagDataStreamer = contributionInjector.getInstance(TagDataStreamer.class);
        // Resolved from the application injector rather than the per-node child injector.
        UniqueRandomNumberProvider uniqueRandomNumberProvider = _applicationInjector.getInstance(UniqueRandomNumberProvider.class);
        TreeNodeService treeNodeService = contributionInjector.getInstance(TreeNodeService.class);
        CalibrationsProvider calibrationsProvider = contributionInjector.getInstance(CalibrationsProvider.class);

        return new FindVisualOffsetProgramNodeContribution(FindVisualOffsetDataService,
                _viewController,
                programApiProvider.getProgramAPI(),
                creationContext,
                tagDataStreamer,
                featureUtils,
                uniqueRandomNumberProvider,
                treeNodeService,
                calibrationsProvider);
    }

    /**
     * Resolves the controller through the injector of whichever node is created first; later calls
     * leave it untouched, so the controller keeps that first node's child-injector dependencies.
     */
    private void createNodeViewControllerAsSingleton(Injector programNodeInjector) {
        if (null == _viewController) {
            _viewController = programNodeInjector.getInstance(FindVisualOffsetProgramNodeViewController.class);
        }
    }

    /**
     * Assumes the vision installation node is present. This lookup is repeated separately
     * for the configuration manager.
     */
    private FeatureUtils getInstallationFeatureUtils(ProgramAPI programAPI) {
        VisionInstallationNodeContribution installationNodeContribution
                = programAPI.getInstallationNode(VisionInstallationNodeContribution.class);
        return installationNodeContribution.getFeatureUtils();
    }

    /**
     * Same installation-node lookup as getInstallationFeatureUtils, returning the configuration
     * manager instead.
     */
    private ConfigurationManager getInstallationConfigurationManager(ProgramAPI programAPI) {
        VisionInstallationNodeContribution installationNodeContribution
                = programAPI.getInstallationNode(VisionInstallationNodeContribution.class);
        return installationNodeContribution.getConfigManager();
    }

}
