/*
 * Registers the Apply node type with the program tree and creates its view and one contribution
 * per node. createNode asks the installation node for its FeatureUtils and ConfigurationManager.
 * It wraps them, with the node's program API and data model, in a child injector and takes the
 * data and tree services from it. The contribution itself is built with new, passing those
 * services, a number provider from the application injector, and a view controller that is created
 * once and shared by all nodes this service creates.
 */
package com.albevan.vision.urcap.tag.applyNode;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.albevan.ur.urcap.program.guice.swing.GuiceSwingProgramNodeService;
import com.albevan.utils.UniqueRandomNumberProvider;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.albevan.vision.tags.ApplyVisualOffsetProgramDataService;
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

public class ApplyVisualOffsetProgramNodeService
        extends GuiceSwingProgramNodeService<ApplyVisualOffsetProgramNodeContribution, ApplyVisualOffsetProgramNodeView> {
    private static final String NODE_ID = "Visual Offset Apply";
    /**
     * Translated once when the class loads, so getTitle returns the same text for any locale
     * argument.
     */
    private static final String NODE_TITLE = VisualOffsetI18nManager.translate("ProgramNode.Apply.Title");
    private final Injector _applicationInjector;
    /**
     * Set by the first createNode call and then kept, so every node made by this service uses the
     * same controller, resolved from the first node's child injector.
     */
    private ApplyVisualOffsetProgramNodeViewController _viewController;

    @Inject
    public ApplyVisualOffsetProgramNodeService(Injector injector) {
        super(injector, ApplyVisualOffsetProgramNodeContribution.class, ApplyVisualOffsetProgramNodeView.class);
        _applicationInjector = injector;
    }

    @Override
    public String getId() {
        return NODE_ID;
    }

    @Override
    public String getTitle(Locale locale) {
        return NODE_TITLE;
    }

    @Override
    public void configureContribution(ContributionConfiguration configuration) {
        configuration.setDeprecated(false);
        // Children must be allowed because the generated script runs them inside the offset block
        // through writeChildren.
        configuration.setChildrenAllowed(true);
        configuration.setUserInsertable(true);
    }

    @Override
    public ApplyVisualOffsetProgramNodeView createView(ViewAPIProvider viewApiProvider) {
        // The view comes from the application injector, not from a node's child injector.
        return _applicationInjector.getInstance(ApplyVisualOffsetProgramNodeView.class);
    }

    @Override
    public ApplyVisualOffsetProgramNodeContribution createNode(ProgramAPIProvider programApiProvider,
            ApplyVisualOffsetProgramNodeView applyVisualOffsetProgramNodeView, DataModel dataModel,
            CreationContext creationContext) {
        FeatureUtils featureUtils = getInstallationFeatureUtils(programApiProvider.getProgramAPI());
        ConfigurationManager configurationManager = getInstallationConfigurationManager(programApiProvider.getProgramAPI());
        ApplyVisualOffsetProgramNodeContributionIocModule module = new ApplyVisualOffsetProgramNodeContributionIocModule(
                programApiProvider, dataModel, featureUtils, configurationManager);
        // A new child injector per node keeps each node's program API and data model bindings
        // separate while still inheriting the application bindings.
        Injector contributionInjector = _applicationInjector.createChildInjector(module);

        // Must run before the constructor call below, which reads _viewController.
        createNodeViewControllerAsSingleton(contributionInjector);

        ApplyVisualOffsetProgramDataService applyVisualOffsetProgramDataService = contributionInjector
                .getInstance(ApplyVisualOffsetProgramDataService.class);
        UniqueRandomNumberProvider uniqueRandomNumberProvider = _applicationInjector.getInstance(UniqueRandomNumberProvider.class);
        TreeNodeService treeNodeService = contributionInjector.getInstance(TreeNodeService.class);
        return new ApplyVisualOffsetProgramNodeContribution(applyVisualOffsetProgramDataService,
                _viewController, programApiProvider.getProgramAPI(), featureUtils, uniqueRandomNumberProvider, creationContext,
                treeNodeService);
    }

    private void createNodeViewControllerAsSingleton(Injector programNodeInjector) {
        if (_viewController == null) {
            _viewController = programNodeInjector.getInstance(ApplyVisualOffsetProgramNodeViewController.class);
        }
    }

    /**
     * Both helpers look up the vision installation node on each call, so the node uses the
     * installation's own FeatureUtils and ConfigurationManager objects.
     */
    private FeatureUtils getInstallationFeatureUtils(ProgramAPI programAPI) {
        VisionInstallationNodeContribution installationNodeContribution = programAPI
                .getInstallationNode(VisionInstallationNodeContribution.class);
        return installationNodeContribution.getFeatureUtils();
    }

    private ConfigurationManager getInstallationConfigurationManager(ProgramAPI programAPI) {
        VisionInstallationNodeContribution installationNodeContribution = programAPI
                .getInstallationNode(VisionInstallationNodeContribution.class);
        return installationNodeContribution.getConfigManager();
    }
}
