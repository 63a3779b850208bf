/*
 * Runs the camera calibration wizard as a chain of pages. startCalibration builds a fresh
 * CalibrationData for the feature and the cached camera id, and onStart opens the first page only
 * if the robot is running, after resetting the vision server and registering for realtime robot
 * events. Each forward callback from a page takes a controller from its Provider, gives it the
 * shared CalibrationModelData, and pushes it. Reject and cancel callbacks pop back to an earlier
 * page by its class. Finishing, or a confirmed close, goes through closeWizard, which stops the
 * robot program, clears server state, unregisters the listener and closes navigation; finishing
 * then also fires a property change.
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
import com.albevan.vision.error.model.VisionPopupOption;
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
 * Singleton scope means one coordinator, with its realtime listener registration and
 * property-change listeners, serves every wizard run in the injector.
 */
@Singleton
public class CalibrationWizardFlowCoordinator extends FlowCoordinator
        implements RealtimeClientListener,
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
     * Listeners on this coordinator receive this event with an old value of null and the finished
     * CalibrationData as the new value, so they must filter on this exact string.
     */
    public static final String CALIBRATION_COMPLETE_PROPERTY_NAME = "calibration complete";
    /**
     * Used only to log IOExceptions swallowed while closing the wizard.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CalibrationWizardFlowCoordinator.class.getName());
    /**
     * Used only to reset the vision server's state and to reject its pending calibration.
     */
    private final VisionClient _visionClient;
    /**
     * Each page is obtained through a Provider at the moment it is pushed, so a page gets a new
     * controller on every visit unless its binding is scoped otherwise.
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
     * Queried for the robot mode before the wizard opens, and asked to stop the running program
     * when it closes.
     */
    private final DashboardClientService _dashboardClientService;
    /**
     * This coordinator is added here in onStart and removed in closeWizard, so safety-mode
     * callbacks arrive only while a wizard run is open.
     */
    private final RealtimeClientListenersService _realtimeListenerService;

    /**
     * Supplies the camera id stamped into every new calibration started here.
     */
    private final CachedCameraUniqueId _cachedCameraUniqueId;

    /**
     * The navigation controller goes to the superclass, which exposes it as _navigationController
     * for every push and pop below.
     */
    @Inject
    public CalibrationWizardFlowCoordinator(
            WizardNavigationController navigationController,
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
     * If the robot is not running, the first page is still built but no wizard opens. An
     * IOException from the server reset in onStart reaches the caller.
     */
    public void startCalibration(String featureName, boolean hasValidCalibrations) throws IOException {
        SelectCalibrationMethodViewController controller = _selectCalibrationMethodViewControllerProvider.get();

        // Turns the option to copy an existing calibration on or off on the first page.
        controller.allowCopyCalibration(hasValidCalibrations);

        // The new calibration carries only the feature name and camera id at this point; later
        // pages fill in the rest through the shared model data.
        CalibrationData newCalibration = new CalibrationData();
        newCalibration.setFeatureName(featureName);
        newCalibration.setUniqueCameraID(_cachedCameraUniqueId.getUniqueCameraId());

        controller.setModelData(new CalibrationModelData(newCalibration));

        onStart(controller);
    }

    private void onStart(WizardContentViewController controller) throws IOException {
        // This check comes before any server reset or listener registration, so a refused start
        // leaves nothing to undo.
        if (_dashboardClientService.requestRobotMode() != DashboardClient.Mode.RUNNING) {
            ErrorUtils.showMessage(CameraHomeError.ROBOT_NOT_RUNNING);
            return;
        }
        // Runs before the first page opens so that nothing a previous run left on the server
        // carries into this one. If it throws, the listener is not added and the wizard does not
        // open.
        resetServerState();
        // Registered before the wizard opens so that safety-mode changes during the first page are
        // already reported.
        _realtimeListenerService.addListener(this);
        _navigationController.startWizard(controller);
    }

    public void onPrevious() {
        _navigationController.popCurrentViewController();
    }

    /**
     * Copies the page's edited data into the page beneath it and then pops, so going back keeps
     * the edits. The previous page must be a CalibrationWizardContentViewController and the data a
     * CalibrationModelData, or the casts throw ClassCastException.
     */
    public void saveAndGoBack(VisionModelData modelData) {
        CalibrationWizardContentViewController previousController = (CalibrationWizardContentViewController)_navigationController.getPreviousViewController();
        previousController.setModelData((CalibrationModelData)modelData);
        _navigationController.popCurrentViewController();
    }

    @Override
    public void onCreateNewSnapshotPosition(CalibrationModelData calibrationModelData) {
        SelectCalibrationForSPViewController controller = _selectCalibrationForSPViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    @Override
    public void onCreateNewWorkPlane(CalibrationModelData calibrationModelData) {
        SelectCalibrationForWorkPlaneViewController controller = _selectCalibrationForWorkPlaneViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    @Override
    public void onCalibrationForWorkPlaneSelected(CalibrationModelData calibrationModelData) {
        DefineWorkPlaneViewController controller = _defineWorkPlaneViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    @Override
    public void onWorkPlaneDefined(CalibrationModelData calibrationModelData) {
        VerifyWorkPlaneViewController controller = _verifyWorkPlaneViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    @Override
    public void onWorkPlaneAccepted(CalibrationModelData calibrationModelData) {
        DefineSnapshotPositionViewController controller = _defineSnapshotPositionViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    @Override
    public void onWorkPlaneRejected() {
        _navigationController.popToViewController(DefineWorkPlaneViewController.class);
    }

    @Override
    public void onCreateNewCameraCalibration(CalibrationModelData calibrationModelData) {
        ReadyToCalibrateCameraViewController controller = _readyToCalibrateCameraViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    @Override
    public void onCalibrationForSPSelected(CalibrationModelData calibrationModelData) {
        DefineSnapshotPositionViewController controller = _defineSnapshotPositionViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    @Override
    public void onCameraCalibrationStarted(CalibrationModelData calibrationModelData) {
        CalibratingCameraViewController controller = _calibratingCameraViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    @Override
    public void onCameraCalibrationCanceled() {
        _navigationController.popToViewController(ReadyToCalibrateCameraViewController.class);
    }

    @Override
    public void onCameraCalibrationComplete(CalibrationModelData calibrationModelData, ArrayList<BufferedImage> calibrationPosesImages) {
        VerifyCameraCalibrationViewController controller = _verifyCameraCalibrationViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        controller.setCalibrationPosesImages(calibrationPosesImages);
        _navigationController.pushViewController(controller);
    }

    @Override
    public void onCameraCalibrationAccepted(CalibrationModelData calibrationModelData) {
        DefineSnapshotPositionViewController controller = _defineSnapshotPositionViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    @Override
    public void onCameraCalibrationRejected() {
        _navigationController.popToViewController(ReadyToCalibrateCameraViewController.class);
    }

    @Override
    public void onUseSnapshotFromExistingCalibration(CalibrationModelData calibrationModelData) {
        MoveToSPFromAnotherCalibrationViewController controller = _moveToSPFromAnotherCalibrationViewControllerProvider.get();
        controller.setModelData(calibrationModelData);
        _navigationController.pushViewController(controller);
    }

    @Override
    public void onUseSnapshotFromExistingCalibrationComplete() {
        _navigationController.popCurrentViewController();
    }

    @Override
    public void onWizardComplete(final CalibrationData calibrationData) {
        closeWizard();
        firePropertyChange(CALIBRATION_COMPLETE_PROPERTY_NAME, null, calibrationData);
    }

    @Override
    public boolean onCloseWizard() {
        boolean shouldClose = showCloseWizardQuestionPopup();
        if (shouldClose) {
            closeWizard();
        }
        return shouldClose;
    }

    /**
     * The program stop is requested first. IOExceptions from the server calls are logged and
     * swallowed, so listener removal and closing the navigation always run. If the reject throws,
     * the reset is skipped.
     */
    private void closeWizard() {
        _dashboardClientService.requestProgramStop();
        try {
            rejectCalibration();
            resetServerState();
        } catch (IOException ex) {
            LOGGER.warn(ex.getMessage(),ex);
        }
        _realtimeListenerService.removeListener(this);
        _navigationController.closeWizard();
    }

    private boolean showCloseWizardQuestionPopup() {
        // Any answer other than CLOSE_WIZARD, such as CANCEL, keeps the wizard open.
        VisionPopupOption answer = ErrorUtils.showWarningMessage(CalibrationError.CLOSING_WIZARD_CONFIRMATION,
                VisionPopupOption.CLOSE_WIZARD,
                VisionPopupOption.CANCEL);
        return answer.equals(VisionPopupOption.CLOSE_WIZARD);
    }

    /**
     * Asks the vision server to drop its current state; called both when the wizard opens and when
     * it closes.
     */
    private void resetServerState() throws IOException {
        _visionClient.resetServerState();
    }

    /**
     * Asks the vision server to reject its pending calibration; called on every close, including
     * after completion.
     */
    private void rejectCalibration() throws IOException {
        _visionClient.rejectCalibration();
    }

    /**
     * Robot mode is checked only once, in onStart; later changes are ignored here.
     */
    @Override
    public void robotModeChanged(RobotMode robotMode) {
    }

    /**
     * Only normal and reduced safety modes pass silently. Any other mode, for example a protective
     * stop, shows an error popup, but the wizard stays open and nothing is stopped or reset.
     */
    @Override
    public void safetyModeChanged(SafetyMode safetyMode) {
        if (safetyMode != SafetyMode.SAFETY_MODE_NORMAL && safetyMode != SafetyMode.SAFETY_MODE_REDUCED) {
            ErrorUtils.showMessage(CamLocateError.ROBOT_SAFETY_MODE_INVALID);
        }
    }

    /**
     * Program state changes are ignored; the program is stopped explicitly in closeWizard.
     */
    @Override
    public void programStateChanged(ProgramState programState) {
    }

}
