/*
 * Guice module for the find-visual-offset program node, built on the swing program node module. It
 * binds the program API provider, its ProgramAPI, the program data model under the Program
 * annotation, the configuration manager and feature utilities to the instances given to the
 * constructor. It also maps VisionModelData to InstallationTagData and routes the wizard delegate
 * interfaces to TagProgramWizardsFlowCoordinator.
 */
package com.albevan.vision.urcap.tag;

import com.albevan.ur.Program;
import com.albevan.ur.urcap.program.guice.swing.SwingProgramNodeContributionModule;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.tag.programWizard.TagProgramWizardsFlowCoordinator;
import com.albevan.vision.tag.programWizard.applyTagSettings.ApplyVisualOffsetSettingsActionDelegate;
import com.albevan.vision.tag.programWizard.findTagSettings.FindVisualOffsetSettingsActionDelegate;
import com.albevan.vision.tag.programWizard.selectTag.SelectTagActionDelegate;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.teaching.data.VisionModelData;
import com.albevan.vision.ur.FeatureUtils;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;

public class FindVisualOffsetProgramNodeContributionIocModule extends SwingProgramNodeContributionModule {

	private final ProgramAPIProvider _programApiProvider;
    private final DataModel _dataModel;
    private final FeatureUtils _featureUtils;
    private final ConfigurationManager _configurationManager;

    public FindVisualOffsetProgramNodeContributionIocModule(ProgramAPIProvider programApiProvider, DataModel dataModel, FeatureUtils featureUtils, ConfigurationManager configurationManager) {
        super(programApiProvider, dataModel);
        _programApiProvider = programApiProvider;
        _dataModel = dataModel;
        _featureUtils = featureUtils;
        _configurationManager = configurationManager;
    }

    @Override
    protected void configure() {
        // The base module's bindings are configured first, before the ones added here.
        super.configure();
        bind(ProgramAPIProvider.class).toInstance(_programApiProvider);
        // The ProgramAPI is taken from the provider once, when configure runs, and that same
        // instance is injected everywhere.
        bind(ProgramAPI.class).toInstance(_programApiProvider.getProgramAPI());
        bind(DataModel.class).annotatedWith(Program.class).toInstance(_dataModel);
        bind(ConfigurationManager.class).toInstance(_configurationManager);
        // Any injection asking for VisionModelData receives an InstallationTagData.
        bind(VisionModelData.class).to(InstallationTagData.class);
        bind(FeatureUtils.class).toInstance(_featureUtils);

        // Four delegate interfaces map to one implementation class; these bindings give no scope,
        // so whether they share an instance depends on that class.
        bind(WizardActionDelegate.class).to(TagProgramWizardsFlowCoordinator.class);
        bind(SelectTagActionDelegate.class).to(TagProgramWizardsFlowCoordinator.class);
        bind(FindVisualOffsetSettingsActionDelegate.class).to(TagProgramWizardsFlowCoordinator.class);
        bind(ApplyVisualOffsetSettingsActionDelegate.class).to(TagProgramWizardsFlowCoordinator.class);
    }
}
