/*
 * Registers the if branch node under the ID TagLocateIfNode, as a node with children that users
 * cannot insert. Its view comes from the shared injector, but each contribution is built from a
 * child injector that adds bindings for that node's API provider, program API and data model, so
 * the contribution's dependencies can reach them.
 */
package com.albevan.vision.urcap.tag.ifNode;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.albevan.ur.urcap.program.guice.swing.GuiceSwingProgramNodeService;
import com.albevan.vision.i18n.VisualOffsetI18nManager;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

/**
 * This is a service for registering a new If node contribution with Universal Robots API.
 */
public class FindVisualOffsetIfProgramNodeService extends GuiceSwingProgramNodeService<FindVisualOffsetIfProgramNodeContribution, FindVisualOffsetIfProgramNodeView> {
	
	private static final String NODE_ID = "TagLocateIfNode"; 
	/**
	 * Translated once at class load, so getTitle ignores its locale argument.
	 */
	private static final String NODE_TITLE = VisualOffsetI18nManager.translate("ProgramNode.If.Title");
	
	private final Injector _injector;

	@Inject
	public FindVisualOffsetIfProgramNodeService(Injector injector) {
		super(injector, FindVisualOffsetIfProgramNodeContribution.class, FindVisualOffsetIfProgramNodeView.class);
		_injector = injector;
	}	

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public String getId() {
		return NODE_ID;
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public FindVisualOffsetIfProgramNodeView createView(ViewAPIProvider viewAPI) {
		return _injector.getInstance(FindVisualOffsetIfProgramNodeView.class);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void configureContribution(ContributionConfiguration configuration) {
		configuration.setChildrenAllowed(true);
		// Allowing children lets the found branch hold the commands that its generated if block
		// runs.
		configuration.setUserInsertable(false); //user cannot insert this node.
		configuration.setDeprecated(false);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public String getTitle(Locale locale) {
		return NODE_TITLE;
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public FindVisualOffsetIfProgramNodeContribution createNode(ProgramAPIProvider apiProvider,
			FindVisualOffsetIfProgramNodeView view, DataModel model, CreationContext context) {	
		// A new child injector for each node: the module binds this node's apiProvider and model
		// and maps VisionModelData to InstallationTagData, leaving the parent injector unchanged.
		Injector injector = _injector.createChildInjector(new FindVisualOffsetIfNodeContributionIocModule(apiProvider, model));
		return injector.getInstance(FindVisualOffsetIfProgramNodeContribution.class);
	}
}
