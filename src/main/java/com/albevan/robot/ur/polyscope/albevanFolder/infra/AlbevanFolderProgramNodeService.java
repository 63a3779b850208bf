/*
 * Registers the folder node type with the robot program framework and builds each node instance.
 * Every created node gets its own child injector, built from that node's DataModel and the view
 * held by the view provider. The contribution is then obtained from that injector, so its other
 * dependencies come from the parent injector.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.infra;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.albevan.commons.i18n.RobotUrI18nManager;
import com.albevan.robot.ur.polyscope.albevanFolder.ioc.AlbevanFolderIocModule;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

public class AlbevanFolderProgramNodeService implements
		SwingProgramNodeService<AlbevanFolderProgramNodeContribution, AlbevanFolderProgramViewProvider<AlbevanFolderProgramNodeContribution>>
{

	private static final String ID = "AlbevanFolderNode";
	/**
	 * Translated once when the class loads, so getTitle returns the same text whatever locale it
	 * is given.
	 */
	private static final String TITLE = RobotUrI18nManager.translate("General.FolderNode.Title");

	private final Injector _injector;

	@Inject
	public AlbevanFolderProgramNodeService(Injector injector)
	{
		this._injector = injector;
	}

	@Override
	public String getId()
	{
		return ID;
	}

	@Override
	public void configureContribution(final ContributionConfiguration configuration)
	{
		configuration.setChildrenAllowed(true);
		configuration.setDeprecated(false);
		// Users cannot insert this node from the node list; AlbevanFolderTreeNodeService adds it
		// from code.
		configuration.setUserInsertable(false);
	}

	@Override
	public String getTitle(final Locale locale)
	{
		return TITLE;
	}

	@Override
	public AlbevanFolderProgramViewProvider<AlbevanFolderProgramNodeContribution> createView(ViewAPIProvider apiProvider)
	{
		// Each call makes a new provider and, with it, a new view panel.
		return new AlbevanFolderProgramViewProvider<>();
	}

	@SuppressWarnings("unchecked")
	@Override
	public AlbevanFolderProgramNodeContribution createNode(
			ProgramAPIProvider apiProvider,
			AlbevanFolderProgramViewProvider viewProvider,
			DataModel model,
			CreationContext context)
	{
		// The module takes this node's own DataModel and view, so each node is wired to its own
		// pair rather than to another node's.
		Injector childInjector = _injector.createChildInjector(new AlbevanFolderIocModule(model, viewProvider.getView()));
		return childInjector.getInstance(AlbevanFolderProgramNodeContribution.class);
	}
}
