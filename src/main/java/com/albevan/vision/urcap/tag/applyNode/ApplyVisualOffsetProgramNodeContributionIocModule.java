/*
 * Configures the child injector built for one Apply node. It binds that node's program API and
 * data model, plus the FeatureUtils and ConfigurationManager taken from the installation, as fixed
 * instances on top of the Swing program node base bindings. The program DataModel is bound under
 * the Program annotation, so only injection points marked with it receive this node's data model.
 * Four wizard delegate interfaces all resolve to TagProgramWizardsFlowCoordinator, and
 * VisionModelData resolves to InstallationTagData.
 */
package com.albevan.vision.urcap.tag.applyNode;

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

public class ApplyVisualOffsetProgramNodeContributionIocModule extends SwingProgramNodeContributionModule {
    private final ProgramAPIProvider _programApiProvider;
    private final DataModel _dataModel;
    private final FeatureUtils _featureUtils;
    private final ConfigurationManager _configurationManager;

    public ApplyVisualOffsetProgramNodeContributionIocModule(final ProgramAPIProvider programApiProvider, final DataModel dataModel,
            FeatureUtils featureUtils, final ConfigurationManager configurationManager) {
        super(programApiProvider, dataModel);
        _programApiProvider = programApiProvider;
        _dataModel = dataModel;
        _featureUtils = featureUtils;
        _configurationManager = configurationManager;
    }

    @Override
    protected void configure() {
        // The base module's bindings are set up first, and the bindings below add to them.
        super.configure();
        bind(ProgramAPIProvider.class).toInstance(_programApiProvider);
        // The ProgramAPI is read from the provider once, when the module is configured, and that
        // same object is injected each time.
        bind(ProgramAPI.class).toInstance(_programApiProvider.getProgramAPI());
        bind(DataModel.class).annotatedWith(Program.class).toInstance(_dataModel);
        bind(ConfigurationManager.class).toInstance(_configurationManager);
        bind(VisionModelData.class).to(InstallationTagData.class);
        bind(FeatureUtils.class).toInstance(_featureUtils);

        bind(WizardActionDelegate.class).to(TagProgramWizardsFlowCoordinator.class);
        bind(SelectTagActionDelegate.class).to(TagProgramWizardsFlowCoordinator.class);
        bind(FindVisualOffsetSettingsActionDelegate.class).to(TagProgramWizardsFlowCoordinator.class);
        bind(ApplyVisualOffsetSettingsActionDelegate.class).to(TagProgramWizardsFlowCoordinator.class);
    }
}
