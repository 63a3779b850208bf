/*
 * Drives the calibration wizard. startCalibration builds a fresh CalibrationData stamped with the
 * camera id and opens the method selection step, but only after the dashboard reports the robot
 * running; it also resets the vision server and subscribes to realtime events. Each step reports
 * back through a delegate callback. The coordinator then takes a controller from that step's
 * provider, gives it the same CalibrationModelData object, and pushes it, or on reject or cancel
 * pops back to an earlier step. Finishing or a confirmed close stops the robot program, tells the
 * server to reject and reset, unsubscribes, and closes the wizard. Completion then fires a
 * property change carrying the CalibrationData.
 */
package com.albevan.vision.calibration.wizard;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.albevan.camera.CachedCameraUniqueId;
import com.albevan.ur.DashboardClient;
import com.albevan.ur.realtime.api.ProgramState;
import com.albevan.ur.realtime.api.RealtimeClientListener;
import com.albevan.ur.realtime.api.RobotMode;
import com.albevan.ur.realtime.api.SafetyMode;
import com.albevan.urcap.osgi.OsgiServiceListenerRegistrationService;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.calibration.wizard.calibratingCamera.CalibratingCameraActionDelegate;
import com.albevan.vision.calibration.wizard.calibratingCamera.CalibratingCameraViewController;
import com.albevan.vision.calibration.wizard.defineSnapshotPosition.DefineSnapshotPositionActionDelegate;
import com.albevan.vision.calibration.wizard.defineSnapshotPosition.DefineSnapshotPositionViewController;
import com.albevan.vision.calibration.wizard.defineWorkPlane.DefineWorkPlaneActionDelegate;
import com.albevan.vision.calibration.wizard.defineWorkPlane.DefineWorkPlaneViewController;
import com.albevan.vision.calibration.wizard.movetoSPFromAnotherCalibration.MoveToSPFromAnotherCalibrationViewController;
import com.albevan.vision.calibration.wizard.readyToCalibrateCamera.ReadyToCalibrateCameraActionDelegate;
import com.albevan.vision.calibration.wizard.readyToCalibrateCamera.ReadyToCalibrateCameraViewController;
import com.albevan.vision.calibration.wizard.selectCalibrationForSP.SelectCalibrationForSPActionDelegate;
import com.albevan.vision.calibration.wizard.selectCalibrationForSP.SelectCalibrationForSPViewController;
import com.albevan.vision.calibration.wizard.selectCalibrationForWorkPlane.SelectCalibrationForWorkPlaneActionDelegate;
import com.albevan.vision.calibration.wizard.selectCalibrationForWorkPlane.SelectCalibrationForWorkPlaneViewController;
import com.albevan.vision.calibration.wizard.selectCalibrationMethod.SelectCalibrationMethodActionDelegate;
import com.albevan.vision.calibration.wizard.selectCalibrationMethod.SelectCalibrationMethodViewController;
import com.albevan.vision.calibration.wizard.verifyCameraCalibration.VerifyCameraCalibrationActionDelegate;
import com.albevan.vision.calibration.wizard.verifyCameraCalibration.VerifyCameraCalibrationViewController;
import com.albevan.vision.calibration.wizard.verifyWorkPlane.VerifyWorkPlaneActionDelegate;
import com.albevan.vision.calibration.wizard.verifyWorkPlane.VerifyWorkPlaneViewController;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.dashboardclient.DashboardClientService;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CalibrationError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.CameraHomeError;
import com.albevan.vision.error.model.PopupOption;
import com.albevan.vision.gui.wizard.FlowCoordinator;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.gui.wizard.WizardContentViewController;
import com.albevan.vision.gui.wizard.WizardNavigationController;
import com.albevan.vision.teaching.data.VisionModelData;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton scope makes every delegate binding share this one instance, so listener registration
 * and navigation happen in one place.
 */
@Singleton
public class CalibrationWizardFlowCoordinator extends FlowCoordinator implements RealtimeClientListener, WizardActionDelegate,
                                                                                 SelectCalibrationMethodActionDelegate,
                                                                                 SelectCalibrationForSPActionDelegate,
                                                                                 SelectCalibrationForWorkPlaneActionDelegate,
                                                                                 DefineWorkPlaneActionDelegate,
                                                                                 VerifyWorkPlaneActionDelegate,
                                                                                 ReadyToCalibrateCameraActionDelegate,
                                                                                 CalibratingCameraActionDelegate,
                                                                                 VerifyCameraCalibrationActionDelegate,
                                                                                 DefineSnapshotPositionActionDelegate {

  /**
   * Fired by onWizardComplete with a null old value and the finished CalibrationData as the new
   * value.
   */
  public static final String CALIBRATION_COMPLETE_PROPERTY_NAME = "calibration complete";
  private static final Logger LOGGER = LoggerFactory.getLogger(CalibrationWizardFlowCoordinator.class.getName());

  /**
   * Providers are held instead of controllers so each navigation step asks the injector anew, by
   * default getting a new controller for every push.
   */
  private final Provider<SelectCalibrationMethodViewController> _selectCalibrationMethodViewControllerProvider;
  private final Provider<SelectCalibrationForSPViewController> _selectCalibrationForSPViewControllerProvider;
  private final Provider<SelectCalibrationForWorkPlaneViewController> _selectCalibrationForWorkPlaneViewControllerProvider;
  private final Provider<DefineWorkPlaneViewController> _defineWorkPlaneViewControllerProvider;
  private final Provider<VerifyWorkPlaneViewController> _verifyWorkPlaneViewControllerProvider;
  private final Provider<ReadyToCalibrateCameraViewController> _readyToCalibrateCameraViewControllerProvider;
  private final Provider<CalibratingCameraViewController> _calibratingCameraViewControllerProvider;
  private final Provider<VerifyCameraCalibrationViewController> _verifyCameraCalibrationViewControllerProvider;
  private final Provider<DefineSnapshotPositionViewController> _defineSnapshotPositionViewControllerProvider;
  private final Provider<MoveToSPFromAnotherCalibrationViewController> _moveToSPFromAnotherCalibrationViewControllerProvider;

  private final VisionClient _visionClient;
  private final DashboardClientService _dashboardClientService;

  /**
   * Adds this coordinator as a realtime listener in onStart and removes it in closeWizard, so
   * safety events only reach it while a wizard is open.
   */
  private final OsgiServiceListenerRegistrationService<RealtimeClientListener> _realtimeListenerService;
  /**
   * Source of the camera id written into each new CalibrationData at start.
   */
  private final CachedCameraUniqueId _cachedCameraUniqueId;

//--------------------------------------------------------------------------
// CONSTRUCTOR
//--------------------------------------------------------------------------
  @Inject
  public CalibrationWizardFlowCoordinator(WizardNavigationController navigationController,
                                          Provider<SelectCalibrationMethodViewController> selectCalibrationMethodViewControllerProvider,
                                          Provider<SelectCalibrationForSPViewController> selectCalibrationForSPViewControllerProvider,
                                          Provider<SelectCalibrationForWorkPlaneViewController> selectCalibrationForWorkPlaneViewControllerProvider,
                                          Provider<DefineWorkPlaneViewController> defineWorkPlaneViewControllerProvider,
                                          Provider<VerifyWorkPlaneViewController> verifyWorkPlaneViewControllerProvider,
                                          Provider<ReadyToCalibrateCameraViewController> readyToCalibrateCameraViewControllerProvider,
                                          Provider<CalibratingCameraViewController> calibratingCameraViewControllerProvider,
                                          Provider<VerifyCameraCalibrationViewController> verifyCameraCalibrationViewControllerProvider,
                                          Provider<DefineSnapshotPositionViewController> defineSnapshotPositionViewControllerProvider,
                                          Provider<MoveToSPFromAnotherCalibrationViewController> moveToSPFromAnotherCalibrationViewControllerProvider,
                                          OsgiServiceListenerRegistrationService<RealtimeClientListener> realtimeListenerService,
                                          VisionClient visionClient,
                                          DashboardClientService dashboardClientService, CachedCameraUniqueId cachedCameraUniqueId) {
    // The base class keeps the navigation controller as _navigationController, which every handler
    // below uses to push and pop steps.
    super(navigationController);

    _selectCalibrationMethodViewControllerProvider = selectCalibrationMethodViewControllerProvider;
    _selectCalibrationForSPViewControllerProvider = selectCalibrationForSPViewControllerProvider;
    _selectCalibrationForWorkPlaneViewControllerProvider = selectCalibrationForWorkPlaneViewControllerProvider;
    _defineWorkPlaneViewControllerProvider = defineWorkPlaneViewControllerProvider;
    _verifyWorkPlaneViewControllerProvider = verifyWorkPlaneViewControllerProvider;
    _readyToCalibrateCameraViewControllerProvider = readyToCalibrateCameraViewControllerProvider;
    _calibratingCameraViewControllerProvider = calibratingCameraViewControllerProvider;
    _verifyCameraCalibrationViewControllerProvider = verifyCameraCalibrationViewControllerProvider;
    _defineSnapshotPositionViewControllerProvider = defineSnapshotPositionViewControllerProvider;
    _moveToSPFromAnotherCalibrationViewControllerProvider = moveToSPFromAnotherCalibrationViewControllerProvider;
    _cachedCameraUniqueId = cachedCameraUniqueId;

    _realtimeListenerService = realtimeListenerService;
    _visionClient = visionClient;
    _dashboardClientService = dashboardClientService;
  }

//--------------------------------------------------------------------------
// PUBLIC METHODS
//--------------------------------------------------------------------------
  public void startCalibration(String featureName,
                              boolean hasValidCalibrations) throws IOException {
    SelectCalibrationMethodViewController selectCalibrationMethodViewController = _selectCalibrationMethodViewControllerProvider.get();
    // The copy-existing-calibration option is offered only when the caller reports that valid
    // calibrations exist.
    selectCalibrationMethodViewController.allowCopyCalibration(hasValidCalibrations);
    CalibrationData calibrationData = new CalibrationData();
    calibrationData.setFeatureName(featureName);
    // The camera id is captured once here; later steps share this CalibrationData through the
    // model object.
    calibrationData.setUniqueCameraID(_cachedCameraUniqueId.getUniqueCameraId());
    selectCalibrationMethodViewController.setModelData(new CalibrationModelData(calibrationData));
    // If onStart refuses because the robot is not running, this controller is simply dropped and
    // no wizard opens.
    onStart(selectCalibrationMethodViewController);
  }

  private void onStart(WizardContentViewController controller) throws IOException {
    // The robot must be in RUNNING mode; any other mode shows an error and returns before the
    // server reset, listener registration or wizard start.
    DashboardClient.Mode mode = _dashboardClientService.requestRobotMode();
    if (mode != DashboardClient.Mode.RUNNING) {
      ErrorUtils.showMessage(CameraHomeError.ROBOT_NOT_RUNNING);
      return;
    }

    // The server reset comes first; if it throws IOException, the exception goes to
    // startCalibration's caller and the listener is never added nor the wizard started.
    resetServerState();
    _realtimeListenerService.addListener(this);
    _navigationController.startWizard(controller);
  }

  public void onPrevious() {
    // Steps back exactly one view without touching the model data.
    _navigationController.popCurrentViewController();
  }

//--------------------------------------------------------------------------
// PUBLIC EVENT HANDLERS
//--------------------------------------------------------------------------

  public void saveAndGoBack(VisionModelData modelData) {
    // The previous step is fetched before popping, so it is the one that becomes visible; it must
    // be a CalibrationWizardContentViewController and modelData a CalibrationModelData, or the
    // casts throw ClassCastException.
    CalibrationWizardContentViewController currentViewController =
        (CalibrationWizardContentViewController) _navigationController.getPreviousViewController();
    // Hand the edited model back to the previous step before returning to it
    currentViewController.setModelData((CalibrationModelData)modelData);
    _navigationController.popCurrentViewController();
  }

  @Override
  public void onCreateNewSnapshotPosition(CalibrationModelData calibrationModelData) {
    SelectCalibrationForSPViewController selectCalibrationForSPViewController = _selectCalibrationForSPViewControllerProvider.get();
    selectCalibrationForSPViewController.setModelData(calibrationModelData);
    _navigationController.pushViewController(selectCalibrationForSPViewController);
  }

  @Override
  public void onCreateNewWorkPlane(CalibrationModelData calibrationModelData) {
    SelectCalibrationForWorkPlaneViewController selectCalibrationForWorkPlaneViewController = _selectCalibrationForWorkPlaneViewControllerProvider.get();
    selectCalibrationForWorkPlaneViewController.setModelData(calibrationModelData);
    _navigationController.pushViewController(selectCalibrationForWorkPlaneViewController);
  }

  @Override
  public void onCalibrationForWorkPlaneSelected(CalibrationModelData calibrationModelData) {
    DefineWorkPlaneViewController defineWorkPlaneViewController = _defineWorkPlaneViewControllerProvider.get();
    // The same model object moves forward, so anything the define step changes is already visible
    // to the earlier steps still on the stack.
    defineWorkPlaneViewController.setModelData(calibrationModelData);
    _navigationController.pushViewController(defineWorkPlaneViewController);
  }

  @Override
  public void onWorkPlaneDefined(CalibrationModelData calibrationModelData) {
    VerifyWorkPlaneViewController verifyWorkPlaneViewController = _verifyWorkPlaneViewControllerProvider.get();
    verifyWorkPlaneViewController.setModelData(calibrationModelData);
    _navigationController.pushViewController(verifyWorkPlaneViewController);
  }

  @Override
  public void onWorkPlaneAccepted(CalibrationModelData calibrationModelData) {
    DefineSnapshotPositionViewController defineSnapshotPositionViewController = _defineSnapshotPositionViewControllerProvider.get();
    defineSnapshotPositionViewController.setModelData(calibrationModelData);
    _navigationController.pushViewController(defineSnapshotPositionViewController);
  }

  @Override
  public void onWorkPlaneRejected() {
    // Returns to the define-work-plane step already on the stack instead of pushing a fresh one,
    // so the plane is redefined there.
    _navigationController.popToViewController(DefineWorkPlaneViewController.class);
  }

  @Override
  public void onCreateNewCameraCalibration(CalibrationModelData calibrationModelData) {
    ReadyToCalibrateCameraViewController readyToCalibrateCameraViewController = _readyToCalibrateCameraViewControllerProvider.get();
    readyToCalibrateCameraViewController.setModelData(calibrationModelData);
    _navigationController.pushViewController(readyToCalibrateCameraViewController);
  }

  @Override
  public void onCalibrationForSPSelected(CalibrationModelData calibrationModelData) {
    DefineSnapshotPositionViewController defineSnapshotPositionViewController = _defineSnapshotPositionViewControllerProvider.get();
    defineSnapshotPositionViewController.setModelData(calibrationModelData);
    _navigationController.pushViewController(defineSnapshotPositionViewController);
  }

  @Override
  public void onCameraCalibrationStarted(CalibrationModelData calibrationModelData) {
    CalibratingCameraViewController calibratingCameraViewController = _calibratingCameraViewControllerProvider.get();
    // The calibrating step gets the shared model; it answers with either
    // onCameraCalibrationComplete or onCameraCalibrationCanceled.
    calibratingCameraViewController.setModelData(calibrationModelData);
    _navigationController.pushViewController(calibratingCameraViewController);
  }

  @Override
  public void onCameraCalibrationCanceled() {
    // Cancel and reject both return to the ready step, so a camera calibration restarts from the
    // same place either way.
    _navigationController.popToViewController(ReadyToCalibrateCameraViewController.class);
  }

  @Override
  public void onCameraCalibrationComplete(CalibrationModelData calibrationModelData, ArrayList<BufferedImage> calibrationPosesImages) {
    VerifyCameraCalibrationViewController verifyCameraCalibrationViewController
            = _verifyCameraCalibrationViewControllerProvider.get();
    verifyCameraCalibrationViewController.setModelData(calibrationModelData);
    verifyCameraCalibrationViewController.setCalibrationPosesImages(calibrationPosesImages);
    _navigationController.pushViewController(verifyCameraCalibrationViewController);
  }

  @Override
  public void onCameraCalibrationAccepted(CalibrationModelData calibrationModelData) {
    DefineSnapshotPositionViewController defineSnapshotPositionViewController = _defineSnapshotPositionViewControllerProvider.get();
    defineSnapshotPositionViewController.setModelData(calibrationModelData);
    _navigationController.pushViewController(defineSnapshotPositionViewController);
  }

  @Override
  public void onCameraCalibrationRejected() {
    _navigationController.popToViewController(ReadyToCalibrateCameraViewController.class);
  }

  @Override
  public void onUseSnapshotFromExistingCalibration(CalibrationModelData calibrationModelData) {
    MoveToSPFromAnotherCalibrationViewController moveToSPFromAnotherCalibrationViewController = _moveToSPFromAnotherCalibrationViewControllerProvider.get();
    moveToSPFromAnotherCalibrationViewController.setModelData(calibrationModelData);
    _navigationController.pushViewController(moveToSPFromAnotherCalibrationViewController);
  }

  @Override
  public void onUseSnapshotFromExistingCalibrationComplete() {
    _navigationController.popCurrentViewController();
  }

  @Override
  public void onWizardComplete(CalibrationData calibrationData) {
    // closeWizard runs its full teardown, including the server's rejectCalibration and reset
    // calls, before listeners are told of completion with the CalibrationData.
    closeWizard();
    firePropertyChange(CALIBRATION_COMPLETE_PROPERTY_NAME, null, calibrationData);
  }

//--------------------------------------------------------------------------
// PUBLIC EVENT HANDLERS
//--------------------------------------------------------------------------
  public boolean onCloseWizard() {
    // Returns whether the wizard actually closed, so the caller can keep it open when the user
    // cancels the confirmation.
    boolean shouldClose = showCloseWizardQuestionPopup();
    if (shouldClose) {
      closeWizard();
    }
    return shouldClose;
  }

  private void closeWizard() {
    // Stop the programs
    _dashboardClientService.requestProgramStop();
    // Both server calls share one try: if rejectCalibration throws, resetServerState is skipped,
    // the IOException is only logged, and the listener removal and wizard close below still run.
    try {
      rejectCalibration();
      resetServerState();
    } catch (IOException ex) {
      LOGGER.warn(ex.getMessage(), ex);
    }
    _realtimeListenerService.removeListener(this);
    _navigationController.closeWizard();
  }

  private boolean showCloseWizardQuestionPopup() {
    // Only the CLOSE_WIZARD answer closes the wizard; CANCEL or any other option leaves it open.
    PopupOption answer = ErrorUtils.showWarningMessage(CalibrationError.CLOSING_WIZARD_CONFIRMATION, PopupOption.CLOSE_WIZARD,
                                                       PopupOption.CANCEL);
    return answer.equals(PopupOption.CLOSE_WIZARD);
  }

  private void resetServerState() throws IOException{
    _visionClient.resetServerState();
  }

  private void rejectCalibration() throws IOException{
    _visionClient.rejectCalibration();
  }

//--------------------------------------------------------------------------
//  REALTIME LISTENER IMPLEMENTATION
//--------------------------------------------------------------------------
  public void robotModeChanged(RobotMode robotMode) {
  }

  /**
   * Any mode other than normal or reduced, including a null value, shows an error on each change
   * event; the wizard stays open and the program is not stopped here.
   */
  public void safetyModeChanged(SafetyMode safetyMode) {
    // If the safety mode is anything other than normal or reduced, show an error
    if(
        safetyMode != SafetyMode.SAFETY_MODE_NORMAL &&
        safetyMode != SafetyMode.SAFETY_MODE_REDUCED
      ){
      ErrorUtils.showMessage(CamLocateError.ROBOT_SAFETY_MODE_INVALID);
    }
  }

  /**
   * Program state changes are received while the wizard is open but ignored.
   */
  public void programStateChanged(ProgramState programState) {
  }
}
