/*
 * Builds the Guice module for a vision program node. On top of the Swing program-node module, it
 * binds the URCap program and user-interaction APIs, the feature utilities and configuration
 * manager passed in, the model data implementation and each teaching-wizard action delegate. All
 * of those delegate interfaces resolve to TeachingWizardFlowCoordinator. The keyboard and
 * input-validation factories are fetched once in the constructor and bound in configure, and a
 * provider method supplies the injected List<TeachMethodTypes>.
 */
package com.albevan.vision.ioc;

import com.google.inject.Provides;
import com.albevan.teaching.wizard.TeachingWizardFlowCoordinator;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachEditModelActionDelegate;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachRefineModelActionDelegate;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachScanObjectActionDelegate;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachSelectModelActionDelegate;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachSetModelHeightActionDelegate;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachValidateRefinedModelActionDelegate;
import com.albevan.teaching.wizard.cad.actionDelegate.TeachLoadCadModelActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.CamLocateSettingsActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachCollisionDetectionActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureColorActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureModelActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureMultiDetectionActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachSelectCalibrationActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachSelectMethodActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachSetModelPositionActionDelegate;
import com.albevan.teaching.wizard.parametric.actionDelegate.TeachCreateParametricModelActionDelegate;
import com.albevan.ur.Program;
import com.albevan.ur.urcap.program.guice.swing.SwingProgramNodeContributionModule;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.gui.method.TeachMethodTypes;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.teaching.data.VisionModelData;
import com.albevan.vision.ur.FeatureUtils;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VisionProgramNodeContributionIocModule extends SwingProgramNodeContributionModule {
  private final ProgramAPIProvider _programApiProvider;
  private final DataModel _programDataModel;
  private final FeatureUtils _featureUtils;
  private final ConfigurationManager _configurationManager;
  private final KeyboardInputFactory _keyboardFactory;
  private final InputValidationFactory _inputValidationFactory;

  /**
   * featureUtils and configurationManager come from the caller and are bound as instances, so
   * every class injected through this module shares those same objects.
   */
  public VisionProgramNodeContributionIocModule(ProgramAPIProvider programApiProvider, DataModel programDataModel, FeatureUtils featureUtils, ConfigurationManager configurationManager) {
    super(programApiProvider, programDataModel);
    _programApiProvider = programApiProvider;
    _programDataModel = programDataModel;
    _featureUtils = featureUtils;
    _configurationManager = configurationManager;
    // Both factories are looked up through the UserInterfaceAPI at construction time, so the
    // provider must already expose its user interaction when the module is created.
    _keyboardFactory = _programApiProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory();
    _inputValidationFactory = _programApiProvider.getUserInterfaceAPI().getUserInteraction().getInputValidationFactory();
  }
  
  protected void configure() {
    super.configure();
    
    bind(ProgramAPIProvider.class)
      .toInstance(_programApiProvider);
    
    bind(ProgramAPI.class)
      .toInstance(_programApiProvider.getProgramAPI());
    
    bind(ProgramModel.class)
      .toInstance(_programApiProvider.getProgramAPI().getProgramModel());
    
    bind(KeyboardInputFactory.class)
      .toInstance(_keyboardFactory);

    bind(InputValidationFactory.class)
      .toInstance(_inputValidationFactory);
    
    // Only @Program-annotated injection points receive this node's data model.
    bind(DataModel.class)
      .annotatedWith(Program.class)
      .toInstance(_programDataModel);
    
    // A request for VisionModelData is built as a CamLocateModelData.
    bind(VisionModelData.class)
      .to(CamLocateModelData.class);
    
    bind(FeatureUtils.class)
      .toInstance(_featureUtils);
    
    bind(ConfigurationManager.class)
      .toInstance(_configurationManager);

    // These delegate bindings are unscoped. Unless TeachingWizardFlowCoordinator declares a scope
    // itself, each delegate interface injected in a different place gets its own coordinator
    // instance.
    bind(WizardActionDelegate.class)
    .to(TeachingWizardFlowCoordinator.class);
    
    bind(TeachSelectCalibrationActionDelegate.class)
      .to(TeachingWizardFlowCoordinator.class);

    bind(TeachSelectMethodActionDelegate.class)
    	.to(TeachingWizardFlowCoordinator.class);
    
    bind(TeachCreateParametricModelActionDelegate.class)
	    .to(TeachingWizardFlowCoordinator.class);
    
    bind(TeachSelectModelActionDelegate.class)
	    .to(TeachingWizardFlowCoordinator.class);
    
    bind(TeachConfigureModelActionDelegate.class)
	    .to(TeachingWizardFlowCoordinator.class);

    bind(TeachConfigureColorActionDelegate.class)
	    .to(TeachingWizardFlowCoordinator.class);

    bind(TeachSetModelPositionActionDelegate.class)
	    .to(TeachingWizardFlowCoordinator.class);
    
    bind(TeachEditModelActionDelegate.class)
	    .to(TeachingWizardFlowCoordinator.class);

    bind(TeachSetModelHeightActionDelegate.class)
	    .to(TeachingWizardFlowCoordinator.class);

    bind(TeachRefineModelActionDelegate.class)
	    .to(TeachingWizardFlowCoordinator.class);
    
    bind(TeachScanObjectActionDelegate.class)
	    .to(TeachingWizardFlowCoordinator.class);
    
    bind(TeachValidateRefinedModelActionDelegate.class)
	    .to(TeachingWizardFlowCoordinator.class);

    bind(TeachConfigureMultiDetectionActionDelegate.class)
	    .to(TeachingWizardFlowCoordinator.class);

	bind(TeachCollisionDetectionActionDelegate.class)
			.to(TeachingWizardFlowCoordinator.class);

	bind(CamLocateSettingsActionDelegate.class)
			.to(TeachingWizardFlowCoordinator.class);

    // A new wizard step delegate must get a binding like these to resolve to the coordinator.
    bind(TeachLoadCadModelActionDelegate.class)
	    .to(TeachingWizardFlowCoordinator.class);
  }
  
  /**
   * No scope, so each injection gets a freshly built list.
   */
  @Provides
  List<TeachMethodTypes> provideTeachMethodList() {
	// Copies the values into an ArrayList because the list from Arrays.asList has a fixed size,
	// and remove on it would throw UnsupportedOperationException.
	ArrayList<TeachMethodTypes> teachMethodTypes = new ArrayList<TeachMethodTypes>(Arrays.asList(TeachMethodTypes.values()));
	// Drops AUTOMATIC_STATIC; every other enum value keeps its declaration order.
	teachMethodTypes.remove(TeachMethodTypes.AUTOMATIC_STATIC);
	return teachMethodTypes;
  }
}
