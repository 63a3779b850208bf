/*
 * Runs the multi-step camera calibration wizard by pushing and popping view controllers on the
 * shared navigation controller as each step reports an outcome through its delegate callbacks.
 * startCalibration builds a new CalibrationData and hands it, wrapped in a CalibrationModelData,
 * to the first screen. Each later step receives that model data from the previous step and passes
 * it on to the next controller. Starting the wizard resets the vision server and registers this
 * object as a realtime robot listener; closing it stops the robot program, rejects the
 * calibration, resets the server again and removes the listener. Completion is announced to
 * listeners as a property change carrying the final CalibrationData.
 */
package com.albevan.vision.calibration.wizard;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.albevan.camera.CachedCameraUniqueId;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.ur.DashboardClient;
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
 * Bound as a singleton, so one instance serves every wizard run; the realtime listener
 * registration added in onStart is undone in closeWizard, which keeps one start matched with one
 * close. Acting as the delegate for every step lets one object decide the whole screen order, so
 * changing the flow means editing the callbacks here rather than the step controllers.
 */
@Singleton
public class CalibrationWizardFlowCoordinator extends FlowCoordinator implements
        RealtimeClientListener,
        WizardActionDelegate,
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
     * Name of the property change fired by onWizardComplete; the old value is null and the new
     * value is the finished CalibrationData.
     */
    public static final String CALIBRATION_COMPLETE_PROPERTY_NAME = "calibration complete";
    private static final Logger LOGGER = LoggerFactory.getLogger(CalibrationWizardFlowCoordinator.class.getName());
    private final VisionClient _visionClient;
    /**
     * Each step's controller is fetched from its provider only when that step is reached, so no
     * screen is created before the flow needs it.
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
    /**
     * Used to check that the robot is running before the wizard opens and to stop the robot
     * program when it closes.
     */
    private final DashboardClientService _dashboardClientService;
    /**
     * Registers and unregisters this coordinator for realtime robot state callbacks, bracketing
     * the life of one wizard run.
     */
    private final RealtimeClientListenersService _realtimeListenerService;
    /**
     * Supplies the camera id stamped onto each new calibration in startCalibration.
     */
    private final CachedCameraUniqueId _cachedCameraUniqueId;

    /**
     * The navigation controller goes to the superclass, and the callbacks below reach it as
     * _navigationController.
     */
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
                                            RealtimeClientListenersService realtimeListenerService,
                                            VisionClient visionClient,
                                            DashboardClientService dashboardClientService,
                                            CachedCameraUniqueId cachedCameraUniqueId) {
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

    /**
     * Entry point for a new run: creates an empty calibration for the given feature and current
     * camera, then opens the method selection screen. hasValidCalibrations decides whether that
     * screen offers copying an existing calibration. IOException comes from the server reset in
     * onStart.
     */
    public void startCalibration(final String featureName, boolean hasValidCalibrations) throws IOException {
        final SelectCalibrationMethodViewController controller = _selectCalibrationMethodViewControllerProvider.get();
        // Set before the wizard opens so the first screen already knows whether the copy option is
        // allowed.
        controller.allowCopyCalibration(hasValidCalibrations);

        CalibrationData newCalibration = new CalibrationData();
        newCalibration.setFeatureName(featureName);
        newCalibration.setUniqueCameraID(_cachedCameraUniqueId.getUniqueCameraId());

        // This model data object is the one passed from step to step by the callbacks below.
        controller.setModelData(new CalibrationModelData(newCalibration));

        onStart(controller);
    }

    /**
     * Order matters: if the dashboard does not report RUNNING, an error is shown and nothing else
     * happens, so no listener is registered and no wizard is opened. The server is reset before
     * the listener is added; if the reset throws, the exception propagates and the wizard stays
     * closed with no listener left behind.
     */
    private void onStart(WizardContentViewController controller) throws IOException {
        DashboardClient.Mode robotMode = _dashboardClientService.requestRobotMode();
        if (robotMode != DashboardClient.Mode.RUNNING) {
            ErrorUtils.showMessage(CameraHomeError.ROBOT_NOT_RUNNING);
            return;
        }
        resetServerState();
        _realtimeListenerService.addListener(this);
        _navigationController.startWizard(controller);
    }


    /**
     * Plain back navigation that discards the current screen without copying its model data to the
     * previous one.
     */
    @Override
    public void onPrevious() {
        _navigationController.popCurrentViewController();
    }

    /**
     * Back navigation that keeps edits: the current model data is written into the previous screen
     * before the current one is popped, so the earlier screen shows the updated values. The casts
     * require the previous screen to be a CalibrationWizardContentViewController and the data to
     * be a CalibrationModelData.
     */
    @Override
    public void saveAndGoBack(VisionModelData modelData) {
        final CalibrationWizardContentViewController previousController =
                (CalibrationWizardContentViewController) _navigationController.getPreviousViewController();
        previousController.setModelData((CalibrationModelData) modelData);
        _navigationController.popCurrentViewController();
    }

    /**
     * Snapshot-position branch from method selection: the user first picks an existing calibration
     * to base the snapshot position on.
     */
    @Override
    public void onCreateNewSnapshotPosition(CalibrationModelData calibrationModelData) {
        final SelectCalibrationForSPViewController controller = _selectCalibrationForSPViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    /**
     * Work-plane branch from method selection: the user first picks the calibration the new work
     * plane belongs to.
     */
    @Override
    public void onCreateNewWorkPlane(CalibrationModelData calibrationModelData) {
        final SelectCalibrationForWorkPlaneViewController controller = _selectCalibrationForWorkPlaneViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    /**
     * Moves from choosing a calibration to physically defining the work plane.
     */
    @Override
    public void onCalibrationForWorkPlaneSelected(CalibrationModelData calibrationModelData) {
        final DefineWorkPlaneViewController controller = _defineWorkPlaneViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    /**
     * After the plane is defined, the user checks it on a verification screen before it is used.
     */
    @Override
    public void onWorkPlaneDefined(CalibrationModelData calibrationModelData) {
        final VerifyWorkPlaneViewController controller = _verifyWorkPlaneViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    /**
     * An accepted work plane leads to snapshot position definition, the same screen reached from
     * onCalibrationForSPSelected and onCameraCalibrationAccepted.
     */
    @Override
    public void onWorkPlaneAccepted(CalibrationModelData calibrationModelData) {
        final DefineSnapshotPositionViewController controller = _defineSnapshotPositionViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    /**
     * Rejecting the plane pops back to the define screen, dropping the verification screen so the
     * plane can be taught again.
     */
    @Override
    public void onWorkPlaneRejected() {
        _navigationController.popToViewController(DefineWorkPlaneViewController.class);
    }

    /**
     * Camera calibration branch: shows the preparation screen before any calibration motion
     * starts.
     */
    @Override
    public void onCreateNewCameraCalibration(CalibrationModelData calibrationModelData) {
        final ReadyToCalibrateCameraViewController controller = _readyToCalibrateCameraViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    /**
     * With a calibration chosen for the snapshot position, the flow goes straight to defining the
     * position.
     */
    @Override
    public void onCalibrationForSPSelected(CalibrationModelData calibrationModelData) {
        final DefineSnapshotPositionViewController controller = _defineSnapshotPositionViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    /**
     * Pushes the screen that runs the calibration; its outcome arrives as one of the canceled or
     * complete callbacks.
     */
    @Override
    public void onCameraCalibrationStarted(CalibrationModelData calibrationModelData) {
        final CalibratingCameraViewController controller = _calibratingCameraViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    /**
     * Cancelling pops back to the preparation screen, so a retry starts from the same state as a
     * first attempt.
     */
    @Override
    public void onCameraCalibrationCanceled() {
        _navigationController.popToViewController(ReadyToCalibrateCameraViewController.class);
    }

    /**
     * The captured pose images are handed to the verification screen together with the model data,
     * so the user can inspect what the calibration was computed from.
     */
    @Override
    public void onCameraCalibrationComplete(CalibrationModelData calibrationModelData, ArrayList<BufferedImage> calibrationPosesImages) {
        final VerifyCameraCalibrationViewController controller = _verifyCameraCalibrationViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        controller.setCalibrationPosesImages(calibrationPosesImages);
        _navigationController.pushViewController(controller);
    }

    /**
     * An accepted camera calibration continues to snapshot position definition with the same model
     * data.
     */
    @Override
    public void onCameraCalibrationAccepted(CalibrationModelData calibrationModelData) {
        final DefineSnapshotPositionViewController controller = _defineSnapshotPositionViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    /**
     * Behaves the same as cancelling: back to the preparation screen for a new attempt.
     */
    @Override
    public void onCameraCalibrationRejected() {
        _navigationController.popToViewController(ReadyToCalibrateCameraViewController.class);
    }

    /**
     * Pushes the screen that moves the robot to a snapshot position taken from another
     * calibration.
     */
    @Override
    public void onUseSnapshotFromExistingCalibration(CalibrationModelData calibrationModelData) {
        final MoveToSPFromAnotherCalibrationViewController controller = _moveToSPFromAnotherCalibrationViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    /**
     * Pops only the move screen, returning to the screen that started the move.
     */
    @Override
    public void onUseSnapshotFromExistingCalibrationComplete() {
        _navigationController.popCurrentViewController();
    }

    /**
     * Teardown runs before the event is fired, so property listeners see the wizard already closed
     * and this coordinator already removed from realtime updates.
     */
    @Override
    public void onWizardComplete(CalibrationData calibrationData) {
        closeWizard();
        firePropertyChange(CALIBRATION_COMPLETE_PROPERTY_NAME, null, calibrationData);
    }

    /**
     * User-initiated close: the wizard is torn down only after the user confirms, and the return
     * value tells the caller whether it actually closed.
     */
    public boolean onCloseWizard() {
        boolean shouldClose = showCloseWizardQuestionPopup();

        if (shouldClose) {
            closeWizard();
        }

        return shouldClose;
    }

    /**
     * Stops the robot program first, then cleans up the server. Reject and reset share one try
     * block, so if reject throws, the reset is skipped; the IOException is only logged. Listener
     * removal and closing the navigation still run, so the UI is never left open after a server
     * failure.
     */
    private void closeWizard() {
        _dashboardClientService.requestProgramStop();
        try {
            rejectCalibration();
            resetServerState();
        } catch (IOException ex) {
            LOGGER.warn(ex.getMessage(), ex);
        }
        _realtimeListenerService.removeListener(this);
        _navigationController.closeWizard();
    }

    /**
     * Only the CLOSE_WIZARD answer confirms closing; CANCEL or any other answer keeps the wizard
     * open.
     */
    private boolean showCloseWizardQuestionPopup() {
        final PopupOption answer = ErrorUtils.showWarningMessage(
                CalibrationError.CLOSING_WIZARD_CONFIRMATION,
                PopupOption.CLOSE_WIZARD,
                PopupOption.CANCEL);
        return answer.equals(PopupOption.CLOSE_WIZARD);
    }

    /**
     * Thin wrapper over the vision client; any IOException reaches the caller, which either aborts
     * the start or logs it during close.
     */
    private void resetServerState() throws IOException {
        _visionClient.resetServerState();
    }

    /**
     * Thin wrapper; its IOException is caught in closeWizard together with the reset.
     */
    private void rejectCalibration() throws IOException {
        _visionClient.rejectCalibration();
    }

    // region RealtimeClientListener
    @Override
    public void robotModeChanged(RobotMode robotMode) {

    }

    /**
     * Any safety mode other than normal or reduced shows an error message. The wizard is neither
     * closed nor moved to another step, so the user decides how to continue.
     */
    @Override
    public void safetyModeChanged(SafetyMode safetyMode) {
        if (safetyMode != SafetyMode.SAFETY_MODE_NORMAL && safetyMode != SafetyMode.SAFETY_MODE_REDUCED) {
            ErrorUtils.showMessage(CamLocateError.ROBOT_SAFETY_MODE_INVALID);
        }
    }

    /**
     * Program state changes are ignored; of the realtime callbacks here, only safety mode changes
     * produce a reaction.
     */
    @Override
    public void programStateChanged(ProgramState programState) {

    }
    // endregion
}
