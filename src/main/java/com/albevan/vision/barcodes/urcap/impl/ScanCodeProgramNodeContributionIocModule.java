/*
 * Guice module used for each created Scan Code program node's child injector. It binds that node's
 * data model under the Program annotation, the installation's configuration manager, and the
 * keyboard and input validation factories taken from the user interaction API. It also routes the
 * node's wizard action delegate interfaces to ScanCodeWizardFlowCoordinator and maps
 * VisionModelData to ScanCodeModelData.
 */
package com.albevan.vision.barcodes.urcap.impl;

import com.albevan.ur.Program;
import com.albevan.ur.urcap.program.guice.swing.SwingProgramNodeContributionModule;
import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;
import com.albevan.vision.barcodes.wizard.ScanCodeWizardFlowCoordinator;
import com.albevan.vision.barcodes.wizard.delegate.ConfigureCodeActionDelegate;
import com.albevan.vision.barcodes.wizard.selectCodeType.ModifySelectCodeTypeActionDelegate;
import com.albevan.vision.barcodes.wizard.selectCodeType.SelectCodeTypeActionDelegate;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.VisionModelData;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;

/**
 * ScanCode program node dependency injection module
 **/
public class ScanCodeProgramNodeContributionIocModule extends SwingProgramNodeContributionModule {
    private final ConfigurationManager _configurationManager;
    private final DataModel _programDataModel;
    private final KeyboardInputFactory _keyboardFactory;
    private final InputValidationFactory _inputValidationFactory;

    public ScanCodeProgramNodeContributionIocModule(ProgramAPIProvider programApiProvider,
                                                    DataModel programDataModel,
                                                    ConfigurationManager configurationManager) {
        // The parent module is configured with the same provider and data model, and configure
        // calls its configuration first.
        super(programApiProvider, programDataModel);
        _configurationManager = configurationManager;
        _programDataModel = programDataModel;
        // Both factories are read once from the user interaction API when the module is built and
        // then bound as fixed instances.
        _keyboardFactory = programApiProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory();
        _inputValidationFactory = programApiProvider.getUserInterfaceAPI().getUserInteraction().getInputValidationFactory();
    }

    @Override
    protected void configure() {
        super.configure();

        // Set annotated singleton object per program node
        bind(DataModel.class).annotatedWith(Program.class).toInstance(_programDataModel);
        bind(ConfigurationManager.class).toInstance(_configurationManager);

        // UI controllers needs
        bind(KeyboardInputFactory.class).toInstance(_keyboardFactory);
        bind(InputValidationFactory.class).toInstance(_inputValidationFactory);

        // Wizards Action delegates bindings
        bind(WizardActionDelegate.class).to(ScanCodeWizardFlowCoordinator.class);
        bind(SelectCodeTypeActionDelegate.class).to(ScanCodeWizardFlowCoordinator.class);
        bind(ModifySelectCodeTypeActionDelegate.class).to(ScanCodeWizardFlowCoordinator.class);
        bind(ScanCodeSettingsActionDelegate.class).to(ScanCodeWizardFlowCoordinator.class);
        bind(ConfigureCodeActionDelegate.class).to(ScanCodeWizardFlowCoordinator.class);

        // Map VisionModelData interface to ScanCodeModelData concrete class
        bind(VisionModelData.class).to(ScanCodeModelData.class);
    }
}
