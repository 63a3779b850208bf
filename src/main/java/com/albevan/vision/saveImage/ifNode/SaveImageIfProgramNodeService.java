/*
 * Registers the if-branch node with the URCap framework under a fixed id and title, wired through
 * Guice. The view is fetched from the injector, and each node gets its own new contribution
 * holding that view. Users cannot insert the node themselves, but it accepts children, so other
 * code places it within a larger structure.
 */
package com.albevan.vision.saveImage.ifNode;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.albevan.ur.urcap.program.guice.swing.GuiceSwingProgramNodeService;
import com.albevan.vision.i18n.SaveImageI18nManager;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

public class SaveImageIfProgramNodeService extends GuiceSwingProgramNodeService<SaveImageIfProgramNodeContribution, SaveImageIfProgramNodeView>
{
    private static final String NODE_ID = "AlbevanSaveImageIfBranch";
    /**
     * Resolved once at class load, so getTitle ignores the locale argument.
     */
    private static final String NODE_TITLE = SaveImageI18nManager.translate("IfBranch.Title");

    private final Injector _injector;

	@Inject
    public SaveImageIfProgramNodeService(Injector injector)
    {
		super(injector, SaveImageIfProgramNodeContribution.class, SaveImageIfProgramNodeView.class);
        this._injector = injector;
    }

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
    public void configureContribution(ContributionConfiguration contributionConfiguration)
    {
    	super.configureContribution(contributionConfiguration);
    	
        contributionConfiguration.setDeprecated(false);
        // Not offered in the insert menu; the next line allows program nodes to be nested inside
        // the branch.
        contributionConfiguration.setUserInsertable(false);
        contributionConfiguration.setChildrenAllowed(true);
    }

    @Override
    public SaveImageIfProgramNodeView createView(ViewAPIProvider viewApiProvider)
    {
        // Since SaveImageIfProgramNodeView is a Guice singleton, all if-branch nodes share this
        // single panel.
        return _injector.getInstance(SaveImageIfProgramNodeView.class);
    }

    @Override
    public SaveImageIfProgramNodeContribution createNode(ProgramAPIProvider programApiProvider, SaveImageIfProgramNodeView view, DataModel dataModel, CreationContext creationContext)
    {
        return new SaveImageIfProgramNodeContribution(view);
    }
}
