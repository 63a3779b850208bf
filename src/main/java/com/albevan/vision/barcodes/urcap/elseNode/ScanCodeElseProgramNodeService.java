/*
 * Registers the scan-code else node with the URCap program-node framework through the Guice-backed
 * Swing node service. It gives the node a fixed id and a title translated once when the class
 * loads. It allows children but hides the node from the user's insert list. Views come from the
 * injector, while each node contribution is built directly around the view it is given.
 */
package com.albevan.vision.barcodes.urcap.elseNode;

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

public class ScanCodeElseProgramNodeService extends GuiceSwingProgramNodeService<ScanCodeElseProgramNodeContribution, ScanCodeElseProgramNodeView> {

    /**
     * Identifier the framework uses for this node type; changing it would stop existing programs
     * from matching saved nodes to this service.
     */
    private final static String NODE_ID = "ScanCodeElseNode";
    /**
     * Translated once when the class is initialised, so getTitle returns the same text whatever
     * locale it is asked for.
     */
    private final static String NODE_TITLE = ScanCodeI18nManager.translate("ElseNode.Title");

    private final Injector _injector;

    @Inject
    public ScanCodeElseProgramNodeService(Injector injector) {
        super(injector, ScanCodeElseProgramNodeContribution.class, ScanCodeElseProgramNodeView.class);
        this._injector = injector;
    }

    @Override
    public String getId() {
        return NODE_ID;
    }

    @Override
    public ScanCodeElseProgramNodeView createView(ViewAPIProvider viewApiProvider) {
        return _injector.getInstance(ScanCodeElseProgramNodeView.class);
    }

    @Override
    public void configureContribution(ContributionConfiguration configuration) {
        configuration.setChildrenAllowed(true);
        // Users can't insert this node themselves, so it must be added to the program by code; it
        // can still hold child nodes.
        configuration.setUserInsertable(false);
        configuration.setDeprecated(false);
    }

    @Override
    public String getTitle(Locale locale) {
        return NODE_TITLE;
    }

    @Override
    public ScanCodeElseProgramNodeContribution createNode(ProgramAPIProvider apiProvider, ScanCodeElseProgramNodeView view,
                                                          DataModel model, CreationContext context) {
        // Built with new rather than the injector, using only the supplied view; the API provider,
        // data model and creation context are not used.
        return new ScanCodeElseProgramNodeContribution(view);
    }

}
