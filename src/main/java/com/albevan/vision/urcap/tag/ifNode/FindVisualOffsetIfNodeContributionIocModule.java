package com.albevan.vision.urcap.tag.ifNode;

import com.albevan.ur.Program;
import com.albevan.ur.urcap.program.guice.swing.SwingProgramNodeContributionModule;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.teaching.data.VisionModelData;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;

/**
 * A Google IoC module for use with the 'If' node of the Find Visual Offset contribution 
 * in the PolyScope GUI. This module configures additional bindings for DataModel instances.
 * 
 */
public class FindVisualOffsetIfNodeContributionIocModule extends SwingProgramNodeContributionModule {

	private final ProgramAPIProvider _programApiProvider;
	private final DataModel _dataModel;
	
	public FindVisualOffsetIfNodeContributionIocModule(ProgramAPIProvider programApiProvider, DataModel dataModel) {
		super(programApiProvider, dataModel);
		_programApiProvider = programApiProvider;
		_dataModel = dataModel;
	}
	
	@Override
	protected void configure() {
		super.configure();
		bind(ProgramAPIProvider.class).toInstance(_programApiProvider);
		// The ProgramAPI is read once when the module is configured, and that instance is bound
		// for the whole child injector.
		bind(ProgramAPI.class).toInstance(_programApiProvider.getProgramAPI());
		// This node's DataModel is bound only with the @Program qualifier, so an injection point
		// must carry that annotation to receive it.
		bind(DataModel.class).annotatedWith(Program.class).toInstance(_dataModel);
		// Any request for VisionModelData in this injector gets InstallationTagData.
		bind(VisionModelData.class).to(InstallationTagData.class);
	}
}
