/*
 * Registers the save-image program node with the URCap runtime and creates its views and
 * contributions through Guice. Views come straight from the application injector. createNode
 * builds a child injector with a per-node module, so the data manager and view controller receive
 * that node's DataModel and program API. It then passes them, with the creation context, to a new
 * contribution. The node accepts children and can be inserted by the user.
 */
package com.albevan.vision.saveImage;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.albevan.ur.urcap.program.guice.swing.GuiceSwingProgramNodeService;
import com.albevan.vision.i18n.SaveImageI18nManager;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

public class SaveImageProgramNodeService extends GuiceSwingProgramNodeService<SaveImageProgramNodeContribution, SaveImageProgramNodeView>
{
    private static final String NODE_ID = "Albevan Save Image";
    /**
     * Translated once when the class loads, so getTitle returns this text whatever locale it
     * receives.
     */
    private static final String NODE_TITLE = SaveImageI18nManager.translate("ProgramNode.Title");
    
    private final Injector _applicationInjector;

    @Inject
    public SaveImageProgramNodeService(Injector injector)
    {
        super(injector, SaveImageProgramNodeContribution.class, SaveImageProgramNodeView.class);

        _applicationInjector = injector;
    }

    /**
     * This method is used by Polyscope to register the node
     *
     * @return node id
     */
    public String getId()
    {
        return NODE_ID;
    }

    /**
     * This method is used by Polyscope to display the name the node
     *
     * @param locale
     * @return translated node title
     */
    public String getTitle(Locale locale)
    {
        return NODE_TITLE;
    }

    @Override
    public void configureContribution(ContributionConfiguration configuration)
    {
        configuration.setDeprecated(false);
        // Children are needed because the contribution adds its If and Else sub nodes under itself
        // when a node is created new.
        configuration.setChildrenAllowed(true);
        configuration.setUserInsertable(true);
    }

    @Override
    public SaveImageProgramNodeView createView(ViewAPIProvider viewApiProvider) {
        return _applicationInjector.getInstance(SaveImageProgramNodeView.class);
    }

    @Override
    public SaveImageProgramNodeContribution createNode(ProgramAPIProvider programApiProvider,
                                                       SaveImageProgramNodeView saveImageProgramNodeView, DataModel dataModel, CreationContext creationContext)
    {
        SaveImageProgramNodeContributionIocModule module = new SaveImageProgramNodeContributionIocModule(programApiProvider, dataModel);

        // The child injector sees all application bindings plus this node's module. Objects that
        // need the per-node DataModel or program API must therefore come from it and not from the
        // application injector.
        Injector contributionInjector = _applicationInjector.createChildInjector(new Module[]{ module });

        SaveImageModelDataManager dataModelService = contributionInjector.getInstance(SaveImageModelDataManager.class);

        // The contribution is built directly rather than through the injector, so CreationContext,
        // which the module does not bind, can be passed in.
        return new SaveImageProgramNodeContribution(dataModelService, contributionInjector.getInstance(SaveImageProgramNodeViewController.class),
                programApiProvider.getProgramAPI(), creationContext);
    }
}
