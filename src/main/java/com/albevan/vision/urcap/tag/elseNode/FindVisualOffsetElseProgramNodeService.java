/*
 * Registers the else branch node with PolyScope under the ID TagLocateElseNode, as a node that
 * accepts children but that users cannot insert themselves. Its view and its contribution both
 * come directly from the shared Guice injector, and its title is translated once, when the class
 * loads.
 */
package com.albevan.vision.urcap.tag.elseNode;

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
 * This is a service for registering a new ElseNode contribution with Universal Robots API.
 */
public class FindVisualOffsetElseProgramNodeService extends GuiceSwingProgramNodeService<FindVisualOffsetElseProgramNodeContribution, FindVisualOffsetElseProgramNodeView> {
	
	private static final String NODE_ID = "TagLocateElseNode";
	/**
	 * Translated when the class is initialized, so getTitle returns this same text whatever locale
	 * it is asked for.
	 */
	private static final String NODE_TITLE = VisualOffsetI18nManager.translate("ProgramNode.Else.Title");
	private final Injector _injector;

	@Inject
	public FindVisualOffsetElseProgramNodeService(Injector injector) {
		super(injector, FindVisualOffsetElseProgramNodeContribution.class, FindVisualOffsetElseProgramNodeView.class);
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
	public FindVisualOffsetElseProgramNodeView createView(ViewAPIProvider viewAPI) {
		return _injector.getInstance(FindVisualOffsetElseProgramNodeView.class);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void configureContribution(ContributionConfiguration configuration) {
		// Children are needed because the contribution wraps them in the generated if block that
		// runs when no tag was found.
		configuration.setChildrenAllowed(true);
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
	public FindVisualOffsetElseProgramNodeContribution createNode(ProgramAPIProvider apiProvider,
			FindVisualOffsetElseProgramNodeView view, DataModel model, CreationContext context) {		
		// The provider, view, model and context arguments go unused here; the contribution
		// receives its view through its injected constructor instead.
		return _injector.getInstance(FindVisualOffsetElseProgramNodeContribution.class);
	}
}
