/*
 * Registers the Scan Code program node type and builds its views and contributions through Guice.
 * Each node is created in its own child injector, built from the application injector with
 * ScanCodeProgramNodeContributionIocModule and that node's data model and configuration manager.
 * The program API, data model and tree node service come from that child injector, while the
 * serializer, streamer, id provider and server status service come from the application injector.
 * A new view controller is created for each node from a factory obtained only once.
 */
package com.albevan.vision.barcodes.urcap.impl;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.albevan.ur.urcap.program.guice.swing.GuiceSwingProgramNodeService;
import com.albevan.utils.UniqueRandomNumberProvider;
import com.albevan.vision.barcodes.data.serialization.ScanCodeModelSerializer;
import com.albevan.vision.barcodes.streamer.ScanCodeVisionDataStreamer;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.gui.wizard.service.VisionServerStatusService;
import com.albevan.vision.i18n.ScanCodeI18nManager;
import com.albevan.vision.ur.TreeNodeService;
import com.albevan.vision.urcap.impl.VisionInstallationNodeContribution;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

/**
 * Program node service for creating the Scan Code program node.
 */
public class ScanCodeProgramNodeService extends GuiceSwingProgramNodeService<ScanCodeProgramNodeContribution, ScanCodeProgramNodeView> {
    private static final String NODE_ID = "Albevan Code Scanner";
    /**
     * Translated once when the class is initialised, so getTitle returns the same text for any
     * locale it is given.
     */
    private static final String NODE_TITLE = ScanCodeI18nManager.translate("ProgramNode.ScanCode.Title");

    private final Injector _applicationInjector;

    /**
     * Filled lazily by the first createNode call and reused by every later one.
     */
    private ScanCodeNodeViewControllerFactory _scanCodeNodeViewControllerFactory;

    @Inject
    public ScanCodeProgramNodeService(Injector injector) {
        super(injector, ScanCodeProgramNodeContribution.class, ScanCodeProgramNodeView.class);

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
        // The node is listed as current, can hold children such as the If and Else nodes, and can
        // be inserted by the user.
        configuration.setDeprecated(false);
        configuration.setChildrenAllowed(true);
        configuration.setUserInsertable(true);
    }

    @Override
    public ScanCodeProgramNodeView createView(ViewAPIProvider viewApiProvider) {
        // Views come from the application injector, not from a node's child injector.
        return _applicationInjector.getInstance(ScanCodeProgramNodeView.class);
    }

    @Override
    public ScanCodeProgramNodeContribution createNode(ProgramAPIProvider programApiProvider,
                                                      ScanCodeProgramNodeView nodeView,
                                                      DataModel dataModel,
                                                      CreationContext creationContext) {
        // The configuration manager is taken from the vision installation node, so each node
        // shares the installation's configuration.
        ConfigurationManager configurationManager = getInstallationConfigurationManager(programApiProvider.getProgramAPI());

        // Create a child DI context dedicated to one created program node
        Injector programNodeInjector = _applicationInjector.createChildInjector(
                new ScanCodeProgramNodeContributionIocModule(programApiProvider, dataModel, configurationManager));
        // Create the view controller factory once and share it across program node contributions
        createNodeViewControllerFactoryAsSingleton(programNodeInjector);

        // Manually resolve ScanCodeProgramNodeContribution dependencies
        ProgramAPI programAPI = programNodeInjector.getInstance(ProgramAPI.class);
        DataModel programDataModel = programNodeInjector.getInstance(DataModel.class);
        TreeNodeService treeNodeService = programNodeInjector.getInstance(TreeNodeService.class);

        // Create a new controller at each program node creation
        ScanCodeNodeViewController nodeViewController = _scanCodeNodeViewControllerFactory.create(nodeView);

        // These four are resolved from the application injector rather than the per-node one.
        ScanCodeModelSerializer serializer = _applicationInjector.getInstance(ScanCodeModelSerializer.class);
        ScanCodeVisionDataStreamer visionDataStreamer = _applicationInjector.getInstance(ScanCodeVisionDataStreamer.class);
        UniqueRandomNumberProvider uniqueRandomNumberProvider = _applicationInjector.getInstance(UniqueRandomNumberProvider.class);
        VisionServerStatusService serverStatusService = _applicationInjector.getInstance(VisionServerStatusService.class);
        return new ScanCodeProgramNodeContribution(programAPI,
                programDataModel,
                nodeViewController,
                serializer,
                visionDataStreamer,
                uniqueRandomNumberProvider,
                treeNodeService,
                serverStatusService,
                creationContext);
    }

    private void createNodeViewControllerFactoryAsSingleton(Injector programNodeInjector) {
        // Create the factory only once
        if (_scanCodeNodeViewControllerFactory == null) {
            // The null check makes later calls no-ops, so the injector passed on those calls is
            // not used.
            _scanCodeNodeViewControllerFactory = programNodeInjector.getInstance(ScanCodeNodeViewControllerFactory.class);
        }
    }

    /**
     * Get reference to installation node to get the {@link ConfigurationManager} of Vision
     *
     * @param programAPI Program API.
     * @return Reference of configuration manager.
     */
    private ConfigurationManager getInstallationConfigurationManager(ProgramAPI programAPI) {
        // Reads the vision installation node on each node creation to return its configuration
        // manager.
        VisionInstallationNodeContribution installationNodeContribution = programAPI.getInstallationNode(VisionInstallationNodeContribution.class);
        return installationNodeContribution.getConfigManager();
    }
}
