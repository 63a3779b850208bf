/*
 * Runs the camera-locate teaching wizard as a chain of pages: each delegate callback from the
 * current page takes the next page controller from its provider, hands it the shared
 * CamLocateModelData and pushes it onto the navigation controller. A run begins at one of the
 * public start methods; those that go through onStart first end the vision server's operation mode
 * and register for realtime robot updates. While a run is active the coordinator also observes the
 * snapshot-position supervisor and the move-to-snapshot page, showing or hiding that page as the
 * robot leaves or reaches the snapshot position, and it warns when the safety mode is not normal
 * or reduced. A run ends in one of two ways. Saving closes the wizard and fires the done event
 * carrying the model data. Closing rejects the model on the vision server, resets server state and
 * fires the closed event. Both ways unregister from the realtime service and from the snapshot
 * observers.
 */
package com.albevan.teaching.wizard;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachEditModelActionDelegate;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachRefineModelActionDelegate;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachScanObjectActionDelegate;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachSelectModelActionDelegate;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachSetModelHeightActionDelegate;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachValidateRefinedModelActionDelegate;
import com.albevan.teaching.wizard.automatic.controller.TeachEditModelViewController;
import com.albevan.teaching.wizard.automatic.controller.TeachRefineModelViewController;
import com.albevan.teaching.wizard.automatic.controller.TeachScanModelViewController;
import com.albevan.teaching.wizard.automatic.controller.TeachSelectModelViewController;
import com.albevan.teaching.wizard.automatic.controller.TeachSetModelHeightViewController;
import com.albevan.teaching.wizard.automatic.controller.TeachValidateModelViewController;
import com.albevan.teaching.wizard.cad.actionDelegate.TeachLoadCadModelActionDelegate;
import com.albevan.teaching.wizard.cad.controller.TeachLoadCadModelViewController;
import com.albevan.teaching.wizard.common.actionDelegate.CamLocateSettingsActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachCollisionDetectionActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureColorActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureModelActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureMultiDetectionActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachSelectCalibrationActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachSelectMethodActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachSetModelPositionActionDelegate;
import com.albevan.teaching.wizard.common.controller.CamLocateSettingsViewController;
import com.albevan.teaching.wizard.common.controller.TeachCollisionDetectionViewController.TeachCollisionDetectionAutomaticViewController;
import com.albevan.teaching.wizard.common.controller.TeachCollisionDetectionViewController.TeachModifyCollisionDetectionAutomaticViewController;
import com.albevan.teaching.wizard.common.controller.TeachConfigureColorViewController.TeachConfigureColorViewController;
import com.albevan.teaching.wizard.common.controller.TeachConfigureColorViewController.TeachConfigureModifyColorViewController;
import com.albevan.teaching.wizard.common.controller.TeachConfigureModelViewController;
import com.albevan.teaching.wizard.common.controller.TeachConfigureModifyModelViewController;
import com.albevan.teaching.wizard.common.controller.TeachConfigureMultiDetectionViewController.TeachConfigureModifyMultiDetectionViewController;
import com.albevan.teaching.wizard.common.controller.TeachConfigureMultiDetectionViewController.TeachConfigureMultiDetectionViewController;
import com.albevan.teaching.wizard.common.controller.TeachModifyCalibrationViewController;
import com.albevan.teaching.wizard.common.controller.TeachModifyModelPositionViewController;
import com.albevan.teaching.wizard.common.controller.TeachSelectCalibrationViewController;
import com.albevan.teaching.wizard.common.controller.TeachSelectMethodViewController.TeachSelectMethodViewController;
import com.albevan.teaching.wizard.common.controller.TeachSetModelPositionViewController;
import com.albevan.teaching.wizard.parametric.actionDelegate.TeachCreateParametricModelActionDelegate;
import com.albevan.teaching.wizard.parametric.controller.TeachCollisionDetectionParametricViewController.TeachCollisionDetectionParametricViewController;
import com.albevan.teaching.wizard.parametric.controller.TeachCollisionDetectionParametricViewController.TeachModifyCollisionDetectionParametricViewController;
import com.albevan.teaching.wizard.parametric.controller.TeachConfigureColorParametricViewController.TeachConfigureColorParametricViewController;
import com.albevan.teaching.wizard.parametric.controller.TeachConfigureColorParametricViewController.TeachConfigureModifyColorParametricViewController;
import com.albevan.teaching.wizard.parametric.controller.TeachCreateParametricModelViewController;
import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.method.TeachMethodTypes;
import com.albevan.vision.gui.wizard.FlowCoordinator;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.gui.wizard.WizardContentViewController;
import com.albevan.vision.gui.wizard.WizardNavigationController;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionObserver;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionViewController;
import com.albevan.vision.gui.wizard.snapshotPosition.SnapshotPositionSupervisor;
import com.albevan.vision.gui.wizard.snapshotPosition.SnapshotPositionType;
import com.albevan.vision.server.StatesVisionServerClient;
import com.albevan.vision.snapshotPosition.SnapshotPositionSupervisorObserver;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.teaching.data.VisionModelData;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Guice keeps one instance per injector, so every wizard run uses this same object. State left by
 * one run, such as the calibration-change data or the move-to-snapshot controller's ignore flag,
 * is therefore still present at the next run unless a start or close path resets it.
 */
@Singleton
public class TeachingWizardFlowCoordinator extends FlowCoordinator implements MoveToSnapshotPositionObserver, SnapshotPositionSupervisorObserver, RealtimeClientListener, 
                                                                                WizardActionDelegate, TeachSelectCalibrationActionDelegate,
                                                                                TeachSelectMethodActionDelegate, TeachCreateParametricModelActionDelegate, TeachLoadCadModelActionDelegate, 
                                                                                TeachSelectModelActionDelegate, TeachEditModelActionDelegate, TeachSetModelHeightActionDelegate, TeachRefineModelActionDelegate,
                                                                                TeachConfigureModelActionDelegate, TeachConfigureColorActionDelegate, TeachSetModelPositionActionDelegate, 
                                                                                TeachScanObjectActionDelegate, TeachValidateRefinedModelActionDelegate, TeachConfigureMultiDetectionActionDelegate,
                                                                                TeachCollisionDetectionActionDelegate, CamLocateSettingsActionDelegate {

   /**
    * Fired with old value false and new value true whenever a run ends without saving: after the
    * user confirms the close popup, after a missing calibration, after a streaming error, or after
    * a server connection failure while modifying the calibration.
    */
   public static final String TEACHING_WIZARD_CLOSED_PROPERTY_NAME = "TeachingWizardClosed";
   /**
    * Fired by saveModelAndQuit with a null old value and the finished CamLocateModelData as the
    * new value, so listeners read the saved model from the event itself.
    */
   public static final String TEACHING_WIZARD_DONE_PROPERTY_NAME = "TeachingWizardDone";
   /**
    * Fired only from onSetModelPosition while a calibration-change run is active. The old value is
    * the calibration name recorded when that run started, and the new value is the calibration
    * name on the model when it is saved.
    */
   public static final String CHANGE_CALIBRATION_WIZARD_DONE_PROPERTY_NAME = "ChangeCalibrationWizardDone";
   /**
    * Records the IOExceptions that closeWizard and onCalibrationModified catch and do not rethrow.
    */
   private static final Logger LOGGER = LoggerFactory.getLogger(TeachingWizardFlowCoordinator.class.getName());
   /**
    * Source of the outside-position and at-position callbacks. This coordinator is added to it and
    * removed from it together with the move-to-snapshot page observer.
    */
   private final SnapshotPositionSupervisor _snapshotPositionSupervisor;
   /**
    * Used for the start and end of a run: endOperationMode is called on every onStart and on every
    * close, and rejectModel is called only on close.
    */
   private final TeachingVisionServerClient _teachingVisionServerClient;
   /**
    * Its server state is reset only on the close path, never on the save path.
    */
   private final StatesVisionServerClient _statesVisionServerClient;
   /**
    * This coordinator adds itself in onStart and removes itself in clearListeners. That
    * registration is what makes the safetyModeChanged warning reach the user.
    */
   private final RealtimeClientListenersService _realtimeListenerService;
   
   /**
    * Each provider is asked for a controller only at the moment its page is about to be shown,
    * never in the constructor. Several callbacks share one provider; the configure-model provider
    * alone serves seven different transitions.
    */
   private final Provider<TeachSelectCalibrationViewController> _selectCalibrationViewControllerProvider;
   private final Provider<TeachSelectMethodViewController> _selectMethodViewControllerProvider;
   private final Provider<TeachCreateParametricModelViewController> _createParametricModelViewControllerProvider;
   private final Provider<TeachLoadCadModelViewController> _loadCadModelViewControllerProvider;
   private final Provider<TeachSelectModelViewController> _selectModelViewControllerProvider;
   private final Provider<TeachEditModelViewController> _editModelViewControllerProvider;
   private final Provider<TeachSetModelHeightViewController> _setModelHeightViewControllerProvider;
   private final Provider<TeachRefineModelViewController> _refineModelViewControllerProvider;
   private final Provider<TeachConfigureModelViewController> _configureModelViewControllerProvider;
   private final Provider<TeachSetModelPositionViewController> _setModelPositionViewControllerProvider;
   private final Provider<TeachConfigureModifyModelViewController> _configureModifyModelViewControllerProvider;
   private final Provider<TeachModifyModelPositionViewController> _modifyModelPositionViewControllerProvider;
   private final Provider<TeachScanModelViewController> _scanObjectViewControllerProvider;
   private final Provider<TeachValidateModelViewController> _validateModelViewControllerProvider;
   private final Provider<TeachConfigureMultiDetectionViewController> _configureMultiDetectionViewControllerProvider;
   private final Provider<TeachConfigureColorViewController> _configureColorViewControllerProvider;
   private final Provider<TeachConfigureColorParametricViewController> _configureColorParametricViewControllerProvider;
   private final Provider<TeachConfigureModifyColorViewController> _configureModifyColorViewControllerProvider;
   private final Provider<TeachConfigureModifyColorParametricViewController> _configureModifyColorParametricViewControllerProvider;
   private final Provider<TeachConfigureModifyMultiDetectionViewController> _configureModifyMultiDetectionViewControllerProvider;
   /**
    * Held as a single injected instance rather than through a provider, so its visibility, its
    * snapshot position type and its ignore flag carry over from one wizard run to the next.
    */
   private final MoveToSnapshotPositionViewController _moveToSnapshotPositionViewController;
   private final Provider<TeachCollisionDetectionAutomaticViewController> _collisionDetectionViewControllerProvider;
   private final Provider<TeachCollisionDetectionParametricViewController> _collisionDetectionParametricViewControllerProvider;
   private final Provider<TeachModifyCollisionDetectionAutomaticViewController> _modifyCollisionDetectionViewControllerProvider;
   private final Provider<TeachModifyCollisionDetectionParametricViewController> _modifyCollisionDetectionParametricViewControllerProvider;
   private final Provider<CamLocateSettingsViewController> _camLocateSettingsViewControllerProvider;
   private final Provider<TeachModifyCalibrationViewController> _modifyCalibrationViewControllerProvider;
   /**
    * Non-null only between startModifyCalibration and the next onSetModelPosition, closeWizard or start().
    */
   private ChangeCalibrationWizardFlowData _changeCalibrationWizardFlowData = null;
   
   
   @Inject
   public TeachingWizardFlowCoordinator(SnapshotPositionSupervisor snapshotPositionSupervisor, TeachingVisionServerClient teachingVisionServerClient, StatesVisionServerClient statesVisionServerClient, WizardNavigationController navigationController, RealtimeClientListenersService realtimeListenerService, 
                                        Provider<TeachSelectCalibrationViewController> selectCalibrationViewControllerProvider, Provider<TeachSelectMethodViewController> selectMethodViewControllerProvider, Provider<TeachCreateParametricModelViewController> createParametricModelViewControllerProvider, Provider<TeachLoadCadModelViewController> loadCADModelViewControllerProvider, 
                                        Provider<TeachConfigureModelViewController> configureModelViewControllerProvider, Provider<TeachSetModelPositionViewController> setModelPositionViewControllerProvider, Provider<TeachSelectModelViewController> selectModelViewControllerProvider, 
                                        Provider<TeachEditModelViewController> editModelViewControllerProvider, Provider<TeachSetModelHeightViewController> setModelHeightViewControllerProvider, Provider<TeachRefineModelViewController> refineModelViewControllerProvider, 
                                        Provider<TeachScanModelViewController> scanObjectViewControllerProvider, Provider<TeachValidateModelViewController> validateModelViewControllerProvider, Provider<TeachConfigureModifyModelViewController> configureModifyModelViewControllerProvider, 
                                        Provider<TeachModifyModelPositionViewController> modifyModelPositionViewControllerProvider, Provider<TeachConfigureColorViewController> configureColorViewControllerProvider, Provider<TeachConfigureColorParametricViewController> configureColorParametricViewControllerProvider, 
                                        Provider<TeachConfigureModifyColorViewController> configureModifyColorViewControllerProvider, Provider<TeachConfigureModifyColorParametricViewController> configureModifyColorParametricViewControllerProvider, Provider<TeachConfigureMultiDetectionViewController> configureMultiDetectionViewControllerProvider, 
                                        Provider<TeachConfigureModifyMultiDetectionViewController> configureModifyMultiDetectionViewControllerProvider, Provider<TeachCollisionDetectionAutomaticViewController> collisionDetectionViewControllerProvider, Provider<TeachCollisionDetectionParametricViewController> collisionDetectionParametricViewControllerProvider, 
                                        Provider<TeachModifyCollisionDetectionAutomaticViewController> modifyCollisionDetectionViewControllerProvider, Provider<TeachModifyCollisionDetectionParametricViewController> modifyCollisionDetectionParametricViewControlleProvider, Provider<CamLocateSettingsViewController> camLocateSettingsViewControllerProvider,
                                        Provider<TeachModifyCalibrationViewController> modifyCalibrationViewControllerProvider , MoveToSnapshotPositionViewController moveToSnapshotPositionViewController) {
      
      // The navigation controller is handed to the base class, and every push, pop, start and
      // close in this class goes through it as _navigationController.
      super(navigationController);
      
      _snapshotPositionSupervisor = snapshotPositionSupervisor;
      _teachingVisionServerClient = teachingVisionServerClient;
      _statesVisionServerClient = statesVisionServerClient;
      _realtimeListenerService = realtimeListenerService;
      _selectCalibrationViewControllerProvider = selectCalibrationViewControllerProvider;
      _selectMethodViewControllerProvider = selectMethodViewControllerProvider;
      _createParametricModelViewControllerProvider = createParametricModelViewControllerProvider;
      _loadCadModelViewControllerProvider = loadCADModelViewControllerProvider;
      _configureModelViewControllerProvider = configureModelViewControllerProvider; 
      _setModelPositionViewControllerProvider = setModelPositionViewControllerProvider;     
      _selectModelViewControllerProvider = selectModelViewControllerProvider;
      _editModelViewControllerProvider = editModelViewControllerProvider;
      _setModelHeightViewControllerProvider = setModelHeightViewControllerProvider;
      _refineModelViewControllerProvider = refineModelViewControllerProvider;
      _configureModifyModelViewControllerProvider = configureModifyModelViewControllerProvider;
      _modifyModelPositionViewControllerProvider = modifyModelPositionViewControllerProvider;
      _scanObjectViewControllerProvider = scanObjectViewControllerProvider;
      _validateModelViewControllerProvider = validateModelViewControllerProvider;
      _configureColorViewControllerProvider = configureColorViewControllerProvider;
      _configureColorParametricViewControllerProvider = configureColorParametricViewControllerProvider;
      _configureModifyColorViewControllerProvider = configureModifyColorViewControllerProvider;
      _configureModifyColorParametricViewControllerProvider = configureModifyColorParametricViewControllerProvider;
      _configureMultiDetectionViewControllerProvider = configureMultiDetectionViewControllerProvider;
      _configureModifyMultiDetectionViewControllerProvider = configureModifyMultiDetectionViewControllerProvider;
      _collisionDetectionViewControllerProvider = collisionDetectionViewControllerProvider;
      _collisionDetectionParametricViewControllerProvider = collisionDetectionParametricViewControllerProvider;
      _modifyCollisionDetectionViewControllerProvider = modifyCollisionDetectionViewControllerProvider;
      _modifyCollisionDetectionParametricViewControllerProvider = modifyCollisionDetectionParametricViewControlleProvider;
      _moveToSnapshotPositionViewController = moveToSnapshotPositionViewController;
      _camLocateSettingsViewControllerProvider = camLocateSettingsViewControllerProvider;
      _modifyCalibrationViewControllerProvider = modifyCalibrationViewControllerProvider;
   }

   /**
    * Starts a fresh teaching run with an empty CamLocateModelData on the calibration selection
    * page. Snapshot-position checking is switched back on, undoing the ignore setting left by a
    * modify run, and any leftover calibration-change data is cleared. Monitoring itself begins
    * only once a calibration is picked in onCalibrationSelected.
    */
   public void start() throws IOException {
      TeachSelectCalibrationViewController controller = _selectCalibrationViewControllerProvider.get();
      
      _moveToSnapshotPositionViewController.setAsIgnoreSnapshotPosition(false);
      
      CamLocateModelData camLocateModelData = new CamLocateModelData();
      controller.setModelData(camLocateModelData);
      // This is cleared before onStart because onStart can throw IOException. Clearing it first
      // means no stale calibration-change data survives even when the start fails.
      resetChangeCalibrationData();
      onStart(controller);
   }
   
   @Override
   public void onPrevious() {
      
      // Simply removes the current page. No model data is passed back, unlike saveAndGoBack.
      _navigationController.popCurrentViewController();
   }

   /**
    * Hands the edited model to the page below before popping, so the page shown again holds the
    * new data. The cast fails with a ClassCastException if that page is not a
    * TeachingWizardContentViewController.
    */
   public void saveAndGoBack(VisionModelData modelData) {
      TeachingWizardContentViewController previousController = (TeachingWizardContentViewController) _navigationController.getPreviousViewController();
      previousController.setModelData(modelData);
      _navigationController.popCurrentViewController();
   }
   
   /**
    * Asks the user for confirmation first. Only on CLOSE_WIZARD does it tear down the run and fire
    * the closed event. The result tells callers such as moveToSnapshotPositionClosed whether the
    * wizard really closed.
    */
   public boolean onCloseWizard() {
      boolean shouldClose = showCloseWizardQuestionPopup(); 
      if(shouldClose) {
         closeWizard();
         firePropertyChange(TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);
      }
        
      return shouldClose;
   }
   
   @Override
   public void onCalibrationSelected(CamLocateModelData camLocateModelData) {
      // Leads to the method choice page. Monitoring starts after the push, so the move-to-snapshot
      // page can appear over method selection and every later step of a normal teaching run.
      TeachSelectMethodViewController controller = _selectMethodViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller); 
      initializeSnapshotPositionMonitoring();
   }
   
   /**
    * An IOException here is treated as a lost server connection: the error popup is shown and the
    * run is closed without asking the user, and the closed event is fired.
    */
   @Override
   public void onCalibrationModified(CamLocateModelData camLocateModelData) {
      try {
         // Starts a new wizard run through onStart on the modify-position page, carrying over the
         // chosen calibration in the model data.
         startModifyPosition(camLocateModelData);
      } catch(IOException ex) {
         LOGGER.error(ex.getMessage(), ex);
         ErrorUtils.showMessage(CamLocateError.VISION_SERVER_CONNECTION_ERROR);
         closeWizard();
         firePropertyChange(TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);
      }
   }
   
   /**
    * Closes without the confirmation popup. A space is put before the feature name so it reads as
    * a separate word after the error text.
    */
   @Override
   public void onCalibrationNotFound(String calibrationFeatureName) {
      ErrorUtils.showMessageWithAdditionalText(CamLocateError.CALIBRATION_NOT_FOUND, " " + calibrationFeatureName);
      closeWizard();
      firePropertyChange(TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);
   }
   
   @Override
   public void onAutomaticTeachMethodSelected(CamLocateModelData camLocateModelData) {
      // The automatic route continues with the select-model, edit-model and then refine or
      // set-height pages before it reaches the shared configure page.
      TeachSelectModelViewController controller = _selectModelViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller); 
   }
   
   @Override
   public void onParametricTeachMethodSelected(CamLocateModelData camLocateModelData) {
      // The parametric and CAD routes each need only one page of their own before
      // onParametricModelCreated or onCadModelCreated leads into the configure page.
      TeachCreateParametricModelViewController controller = _createParametricModelViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);
   }
   
   @Override
   public void onCadTeachMethodSelected(CamLocateModelData camLocateModelData) {
      TeachLoadCadModelViewController controller = _loadCadModelViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);  
   }
   
   @Override
   public void onParametricModelCreated(CamLocateModelData camLocateModelData) {
      TeachConfigureModelViewController controller = _configureModelViewControllerProvider.get(); 
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);
   }
   
   @Override
   public void onCadModelCreated(CamLocateModelData camLocateModelData) {
      TeachConfigureModelViewController controller = _configureModelViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);
   }
   
   /**
    * Configuration is finished, so the model moves on to the position page. onSetModelPosition
    * then saves and ends the run.
    */
   @Override
   public void onModelConfigured(CamLocateModelData modelData) {
      TeachSetModelPositionViewController controller = _setModelPositionViewControllerProvider.get();
      controller.setModelData(modelData);
      _navigationController.pushViewController(controller);
   }
   
   @Override
   public void onConfigureMulti(CamLocateModelData modelData) {
      TeachConfigureMultiDetectionViewController controller = _configureMultiDetectionViewControllerProvider.get();
      controller.setModelData(modelData);
      _navigationController.pushViewController(controller);
   }
   
   @Override
   public void onModifyMulti(CamLocateModelData modelData) {
      TeachConfigureModifyMultiDetectionViewController controller = _configureModifyMultiDetectionViewControllerProvider.get();
      controller.setModelData(modelData);
      _navigationController.pushViewController(controller);
   }
   
   @Override
   public void onModelModifyConfigured(CamLocateModelData modelData) {
      // A modify run saves directly from the configure page, with no position page in between.
      saveModelAndQuit(modelData);
   }
     
   @Override
   public void onConfigureColor(CamLocateModelData modelData, LocateModel locateModel) {
      // AUTOMATIC, AUTOMATIC_STATIC and CAD get the automatic color page. Any other value,
      // including null, gets the parametric page. The collision and modify routes below test only
      // for PARAMETRIC, so they send any unknown value to the automatic page instead.
      if(modelData.getTeachMethod() == TeachMethodTypes.AUTOMATIC || modelData.getTeachMethod() == TeachMethodTypes.AUTOMATIC_STATIC || modelData.getTeachMethod() == TeachMethodTypes.CAD) {
         setupConfigureColorAutomaticController(modelData, locateModel);
      } else {
         setupConfigureColorParametricController(modelData, locateModel);
      }
   }
   
   @Override
   public void onConfigureCollision(CamLocateModelData modelData, LocateModel locateModel) {
      // Every method except PARAMETRIC, such as AUTOMATIC or CAD, gets the automatic collision
      // page. PARAMETRIC alone gets the parametric one.
      if(modelData.getTeachMethod() != TeachMethodTypes.PARAMETRIC) {
         setupConfigureCollisionAutomaticController(modelData, locateModel);
      } else {
         setupConfigureCollisionParametricController(modelData, locateModel);
      }     
   }

   @Override
   public void onModifyColor(CamLocateModelData modelData, LocateModel locateModel) {
      if(modelData.getTeachMethod() != TeachMethodTypes.PARAMETRIC) {
         setupModifyColorAutomaticController(modelData, locateModel);
      } else {
         setupModifyColorParametricController(modelData, locateModel);
      }
   }
   
   @Override
   public void onModifyCollision(CamLocateModelData modelData, LocateModel locateModel) {
      if(modelData.getTeachMethod() != TeachMethodTypes.PARAMETRIC) {
         setupModifyCollisionAutomaticController(modelData, locateModel);
      } else {
         setupModifyCollisionParametricController(modelData, locateModel);
      }      
   }
   
   /**
    * Closes without the confirmation popup, since a modify page cannot work without the streamed
    * model.
    */
   @Override
   public void onStreamingModelForModificationError() {
      closeWizard();
      firePropertyChange(TEACHING_WIZARD_CLOSED_PROPERTY_NAME, false, true);
   }
   
   private void setupConfigureColorAutomaticController(CamLocateModelData camLocateModelData, LocateModel locateModel) {
      TeachConfigureColorViewController controller = _configureColorViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      // The automatic color page needs only the undistorted image position and the world
      // orientation of the located model.
      controller.setModelImagePosition(locateModel.getUndistortedImagePositionX(), locateModel.getUndistortedImagePositionY(), locateModel.getWorldOrientation());
      _navigationController.pushViewController(controller);
   }
   
   private void setupConfigureColorParametricController(CamLocateModelData camLocateModelData, LocateModel locateModel) {
      TeachConfigureColorParametricViewController controller = _configureColorParametricViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      // The parametric color page also takes the world X, Y and Z position. This is the only
      // difference from the automatic setup above.
      controller.setModelImagePosition(locateModel.getUndistortedImagePositionX(), locateModel.getUndistortedImagePositionY(), 
                                       locateModel.getWorldOrientation(), locateModel.getWorldPositionX(),
                                       locateModel.getWorldPositionY(), locateModel.getWorldPositionZ());
      _navigationController.pushViewController(controller); 
   }
   
   private void setupModifyColorAutomaticController(CamLocateModelData camLocateModelData, LocateModel locateModel) {
      TeachConfigureModifyColorViewController controller = _configureModifyColorViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      controller.setModelImagePosition(locateModel.getUndistortedImagePositionX(), locateModel.getUndistortedImagePositionY(), locateModel.getWorldOrientation());
      _navigationController.pushViewController(controller);
   }
   
   private void setupModifyColorParametricController(CamLocateModelData camLocateModelData, LocateModel locateModel) {
      TeachConfigureModifyColorParametricViewController controller = _configureModifyColorParametricViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      // The parametric variant again passes the world X, Y and Z position, unlike the automatic
      // modify color page.
      controller.setModelImagePosition(locateModel.getUndistortedImagePositionX(), locateModel.getUndistortedImagePositionY(), 
                                       locateModel.getWorldOrientation(), locateModel.getWorldPositionX(),
                                       locateModel.getWorldPositionY(), locateModel.getWorldPositionZ());
      _navigationController.pushViewController(controller);
   }
   
   private void setupConfigureCollisionAutomaticController(CamLocateModelData camLocateModelData, LocateModel locateModel){
      TeachCollisionDetectionAutomaticViewController controller = _collisionDetectionViewControllerProvider.get();      
      controller.setModelData(camLocateModelData);      
      // The collision pages take the whole LocateModel and read the fields they need from it
      // themselves.
      controller.setModelImagePosition(locateModel);
      _navigationController.pushViewController(controller);
   }
   
   private void setupConfigureCollisionParametricController(CamLocateModelData camLocateModelData, LocateModel locateModel){
      TeachCollisionDetectionParametricViewController controller = _collisionDetectionParametricViewControllerProvider.get();      
      controller.setModelData(camLocateModelData);      
      controller.setModelImagePosition(locateModel);
      _navigationController.pushViewController(controller);
   }
   
   private void setupModifyCollisionAutomaticController(CamLocateModelData camLocateModelData, LocateModel locateModel){
      TeachModifyCollisionDetectionAutomaticViewController controller = _modifyCollisionDetectionViewControllerProvider.get();      
      controller.setModelData(camLocateModelData);      
      controller.setModelImagePosition(locateModel);
      _navigationController.pushViewController(controller);
   }
   
   private void setupModifyCollisionParametricController(CamLocateModelData camLocateModelData, LocateModel locateModel){
      TeachModifyCollisionDetectionParametricViewController controller = _modifyCollisionDetectionParametricViewControllerProvider.get();      
      controller.setModelData(camLocateModelData);      
      controller.setModelImagePosition(locateModel);
      _navigationController.pushViewController(controller);
   }

   @Override
   public void onColorConfigured(CamLocateModelData camLocateModelData) {
      // Returning from the color page pushes a new configure page rather than popping back to the
      // earlier one. The same pattern is used after collision detection, multi-detection and the
      // measured scan.
      TeachConfigureModelViewController controller = _configureModelViewControllerProvider.get(); 
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);
   }

   
   @Override
   public void onColorModified(CamLocateModelData camLocateModelData) {
      // In a modify run, each sub-page returns to a new modify-configure page, so the run still
      // ends through onModelModifyConfigured.
      TeachConfigureModifyModelViewController controller = _configureModifyModelViewControllerProvider.get(); 
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);
   }
   
   @Override
   public void onCollisionDetectionConfigured(CamLocateModelData camLocateModelData) {
      TeachConfigureModelViewController controller = _configureModelViewControllerProvider.get(); 
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);
   }

   @Override
   public void onCollisionDetectionModified(CamLocateModelData camLocateModelData) {
      TeachConfigureModifyModelViewController controller = _configureModifyModelViewControllerProvider.get(); 
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);
   }
   
   @Override
   public void onSetModelPosition(CamLocateModelData camLocateModelData) {  
      if(_changeCalibrationWizardFlowData != null) {
         firePropertyChange(CHANGE_CALIBRATION_WIZARD_DONE_PROPERTY_NAME, _changeCalibrationWizardFlowData.getPreviousCalibrationName(), camLocateModelData.getCalibrationFeatureName());
         // Cleared before saving so the next run cannot fire this event again.
         resetChangeCalibrationData();
      }   

      saveModelAndQuit(camLocateModelData);
   }
   
   @Override
   public void onModelMeasured(CamLocateModelData camLocateModelData) {    
      // After a scan, the automatic route joins the parametric and CAD routes at the shared
      // configure page.
      TeachConfigureModelViewController controller = _configureModelViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);
   }

   @Override
   public void onScanObjectStarted() {
      // Removes this from both snapshot observers, so outside-position and at-position callbacks
      // stop reaching it until onScanObjectStopped adds it back.
      disableSnapshotPositionMonitoring();
   }
   
   @Override
   public void onScanObjectStopped() {
      // Re-adds this to both observers and sets the snapshot position type to CAMERA_LOCATE again.
      initializeSnapshotPositionMonitoring();
   }
   
   //***********************************ONE SHOT METHODS**************************************************************************
   @Override
   public void onModelSelected(CamLocateModelData camLocateModelData) {
      // Entry into the automatic route: the selected model is edited before being refined or given
      // a height.
      TeachEditModelViewController controller = _editModelViewControllerProvider.get();    
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);  
   }
   
   @Override
   public void onModelEdited(CamLocateModelData camLocateModelData) {
      // AUTOMATIC goes on to refinement, and AUTOMATIC_STATIC goes on to the height page. For any
      // other teach method this callback pushes nothing and the current page stays shown.
      if(camLocateModelData.getTeachMethod() == TeachMethodTypes.AUTOMATIC) {
         TeachRefineModelViewController controller = _refineModelViewControllerProvider.get();         
         controller.setModelData(camLocateModelData);
         _navigationController.pushViewController(controller);
      } else if (camLocateModelData.getTeachMethod() == TeachMethodTypes.AUTOMATIC_STATIC) {
         TeachSetModelHeightViewController controller = _setModelHeightViewControllerProvider.get();
         controller.setModelData(camLocateModelData);
         _navigationController.pushViewController(controller);
      }
   }
   
   /**
    * After the height is set, a static automatic model skips refinement and the scan and goes
    * straight to configuration.
    */
   @Override
   public void onModelHeightSet(CamLocateModelData camLocateModelData) {
      TeachConfigureModelViewController controller = _configureModelViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);
   }
   
   @Override
   public void onModelRefined(CamLocateModelData camLocateModelData) {
      TeachValidateModelViewController controller = _validateModelViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);
   }
   
   /**
    * A rejected refinement pushes the select-model page on top of the validation page, so the user
    * picks a model again with the same model data.
    */
   @Override 
   public void onRefinedModelRejected(CamLocateModelData camLocateModelData) {
      TeachSelectModelViewController controller = _selectModelViewControllerProvider.get();         
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);
   }
   
   @Override
   public void onRefinedModelAccepted(CamLocateModelData camLocateModelData) {
      // An accepted refinement leads to the scan page, whose start and stop callbacks turn
      // snapshot monitoring off and back on.
      TeachScanModelViewController controller = _scanObjectViewControllerProvider.get();         
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);
   }
   
   @Override
   public void onMultiDetectionConfigured(CamLocateModelData camLocateModelData) {
      TeachConfigureModelViewController controller = _configureModelViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);
   }
   
   @Override
   public void onMultiDetectionModified(CamLocateModelData camLocateModelData) {
      TeachConfigureModifyModelViewController controller = _configureModifyModelViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      _navigationController.pushViewController(controller);
   }
   
   //**********************************MOVE TO SNAPHOT POSITION IMPLEMENTATION*******************************************

   public void moveToSnapshotPositionClosed() {
      // Closing the move-to-snapshot page counts as a request to close the whole wizard. The page
      // is hidden only if the user confirms; on cancel it stays visible.
      if(onCloseWizard()) {
         _moveToSnapshotPositionViewController.setVisible(false);
      }
   }
   
   public void snapshotPositionIgnored() {
      // Stops monitoring and hides the page, so the wizard continues without snapshot-position
      // prompts until monitoring is started again, for example by onScanObjectStopped.
      disableSnapshotPositionMonitoring();
      _moveToSnapshotPositionViewController.setVisible(false);      
   }
   
   public void onRobotOutsideSnapshotPosition() {
      // Called by the supervisor while this is registered as an observer; it activates the
      // move-to-snapshot page.
      _moveToSnapshotPositionViewController.onActivated();
   }

   public void onRobotAtSnapshotPosition() {
      // Reaching the position deactivates that same page again.
      _moveToSnapshotPositionViewController.onDeactivated();
   }
   
   public void robotModeChanged(RobotMode robotMode) {
      //Not implemented because not needed here.
   }

   public void safetyModeChanged(SafetyMode safetyMode) {
      // Only normal and reduced safety modes pass. Any other mode shows an error popup and leaves
      // the wizard open.
      if (safetyMode != SafetyMode.SAFETY_MODE_NORMAL && safetyMode != SafetyMode.SAFETY_MODE_REDUCED) {
         ErrorUtils.showMessage(CamLocateError.ROBOT_SAFETY_MODE_INVALID);
      }
   }

   public void programStateChanged(ProgramState programState) {
      //Not implemented because not needed here.
   }
   
   /**
    * Starts a modify run on the modify-configure page. The page is told to stream the existing
    * model, and snapshot-position checking is set to ignore. Monitoring starts only after onStart,
    * so if onStart throws, no snapshot observers are added.
    */
   public void startTestModify(CamLocateModelData camLocateModelData) throws IOException {
      TeachConfigureModifyModelViewController controller = _configureModifyModelViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      controller.setMustStreamModel(true);
      
      _moveToSnapshotPositionViewController.setAsIgnoreSnapshotPosition(true);
      onStart(controller);
      initializeSnapshotPositionMonitoring();
   }
   
   /**
    * Same start sequence as startTestModify, but it opens on the modify-position page. It is also
    * reached from onCalibrationModified.
    */
   public void startModifyPosition(CamLocateModelData camLocateModelData) throws IOException  {
      TeachModifyModelPositionViewController controller = _modifyModelPositionViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      controller.setMustStreamModel(true);
      
      _moveToSnapshotPositionViewController.setAsIgnoreSnapshotPosition(true);
      onStart(controller);
      initializeSnapshotPositionMonitoring();
   }
   
   /**
    * Starts a calibration-change run. The current calibration name is stored before the page is
    * shown, so onSetModelPosition can report the old and new names. Snapshot monitoring is not
    * started here.
    */
   public void startModifyCalibration(CamLocateModelData camLocateModelData) throws IOException {
      TeachModifyCalibrationViewController controller = _modifyCalibrationViewControllerProvider.get();
      
      // Set before onStart: if onStart throws, the field stays set until the next start or
      // closeWizard clears it.
      _changeCalibrationWizardFlowData = new ChangeCalibrationWizardFlowData(camLocateModelData.getCalibrationFeatureName());
      
      controller.setModelData(camLocateModelData);
      onStart(controller);
   }

   @Override
   public void onSaveCamLocateSettings(CamLocateModelData camLocateModelData) {
      // Saving the settings page ends the run just as a finished teaching run does and fires the
      // done event with the updated data.
      saveModelAndQuit(camLocateModelData);
   }
   
   /**
    * Opens the settings page directly through the navigation controller, not through onStart.
    * Operation mode is not ended here, no realtime listener is added and no snapshot monitoring is
    * started.
    */
   public void openSettingsPage(CamLocateModelData camLocateModelData) {
      CamLocateSettingsViewController controller = _camLocateSettingsViewControllerProvider.get();
      controller.setModelData(camLocateModelData);
      _navigationController.startWizard(controller);
   }
   
   /**
    * The save path: it makes no vision server calls and does not clear the calibration-change data
    * itself. The done event is fired only after the wizard has closed.
    */
   private void saveModelAndQuit(CamLocateModelData modelData) {
      clearListeners();
      _navigationController.closeWizard();
      firePropertyChange(TEACHING_WIZARD_DONE_PROPERTY_NAME, null, modelData);
   }

   /**
    * Operation mode is ended first. If that call throws IOException, no realtime listener is added
    * and no page is shown, so a failed start leaves nothing registered by this method.
    */
   private void onStart(WizardContentViewController controller) throws IOException {
      _teachingVisionServerClient.endOperationMode();
      _realtimeListenerService.addListener(this);
      _navigationController.startWizard(controller);
   }

   /**
    * Each server call depends on the previous one succeeding: if rejectModel throws, operation
    * mode is not ended and server state is not reset. The exception is logged, not rethrown, and
    * the finally block still unregisters everything, clears the calibration-change data and closes
    * the navigation wizard.
    */
   private void closeWizard() {
      try {
         _teachingVisionServerClient.rejectModel();
         _teachingVisionServerClient.endOperationMode();
         _statesVisionServerClient.resetServerState();
      } catch (IOException ex) {
         LOGGER.error(ex.getMessage(), ex);
      } finally {
         clearListeners();
         resetChangeCalibrationData();
         _navigationController.closeWizard();
      }
   }

   private boolean showCloseWizardQuestionPopup() {
      // True only when the user picks CLOSE_WIZARD. CANCEL or any other answer keeps the wizard
      // open.
      VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.CLOSING_WIZARD_CONFIRMATION, VisionPopupOption.CLOSE_WIZARD, VisionPopupOption.CANCEL);
      return answer.equals(VisionPopupOption.CLOSE_WIZARD);
   }

   /**
    * Shared by both the save path and the close path, so neither snapshot callbacks nor realtime
    * safety warnings reach this object after a run ends.
    */
   private void clearListeners() {
      disableSnapshotPositionMonitoring();
      _realtimeListenerService.removeListener(this);
   }
   
   private void initializeSnapshotPositionMonitoring() {
      // The type is set on every call because the move-to-snapshot controller is a single shared
      // instance across runs.
      _moveToSnapshotPositionViewController.setSnapshotPositionType(SnapshotPositionType.CAMERA_LOCATE);
      _moveToSnapshotPositionViewController.addObserver(this);
      _snapshotPositionSupervisor.addObserver(this);
   }
   
   private void disableSnapshotPositionMonitoring() {
      _moveToSnapshotPositionViewController.removeObserver(this);
      _snapshotPositionSupervisor.removeObserver(this);
   }

   private void resetChangeCalibrationData() {
      // Null marks a normal teaching run. onSetModelPosition fires the calibration event only
      // while this is non-null.
      _changeCalibrationWizardFlowData = null;
   }

}
