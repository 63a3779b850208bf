/*
 * Drives the camera-locate program node screen, choosing which panel the view shows from the
 * stored model and calibration state, and sending button clicks to the teaching wizard, the
 * move-to-snapshot dialog and the auto-pick service. onActivated picks the panel, syncs the
 * buttons with the robot program state, starts snapshot-position monitoring, and then registers
 * this object with the wizard coordinator, realtime listener service, move dialog, auto-pick
 * service and view; onDeactivated removes all of these again. Actions that open the wizard detach
 * this object from the move dialog first, and the wizard's "TeachingWizardDone" and
 * "TeachingWizardClosed" events attach it again. Whenever buttons are switched back on, the move
 * button stays off while the robot is already at the snapshot position.
 */
package com.albevan.vision.program.gui;

import com.google.inject.Inject;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.teaching.service.AutoPickService;
import com.albevan.teaching.service.observer.AutoPickServiceObserver;
import com.albevan.teaching.wizard.TeachingWizardFlowCoordinator;
import com.albevan.utils.RobotUtils;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.client.model.Model;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.help.ProgramExampleViewController;
import com.albevan.vision.gui.method.TeachMethodTypes;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionObserver;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionViewController;
import com.albevan.vision.gui.wizard.snapshotPosition.SnapshotPositionSupervisor;
import com.albevan.vision.gui.wizard.snapshotPosition.SnapshotPositionType;
import com.albevan.vision.snapshotPosition.SnapshotPositionSupervisorObserver;
import com.albevan.vision.snapshotPosition.TeachingSnapshotPositionRepository;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.ur.features.FeatureNotFoundException;
import com.albevan.vision.urcap.CameraLocateNodeManager;
import com.albevan.vision.urcap.impl.CameraLocateModelDataService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple gui to display the camera model references.
 */
public class CameraLocateNodeViewController extends ViewController<VisionLocateProgramNodeView> implements PropertyChangeListener, ActionListener, SnapshotPositionSupervisorObserver,
        MoveToSnapshotPositionObserver, AutoPickServiceObserver, RealtimeClientListener {

    private final static Logger LOGGER = LoggerFactory.getLogger(CameraLocateNodeViewController.class.getName());

    private final RobotUtils _robotUtils;
    private final TeachingWizardFlowCoordinator _teachingWizardFlowCoordinator;
    private final TeachingSnapshotPositionRepository _snapshotPositionRepository;
    private final RealtimeClient _realtimeClient;
    private final RealtimeClientListenersService _realtimeListenerService;
    private final SnapshotPositionSupervisor _snapshotPositionSupervisor;
    private final MoveToSnapshotPositionViewController _moveToSnapshotPositionViewController;
    private final ConfigurationManager _configurationManager;
    private final CameraLocateModelDataService _cameraLocateModelDataService;
    private final AutoPickService _autoPickService;
    /**
     * Not final and not injected: it is set only through setCameraLocateNodeManager, and auto-pick
     * generation and change-calibration need it to have been set first.
     */
    private CameraLocateNodeManager _cameraLocateNodeManager;

    @Inject
    public CameraLocateNodeViewController(RobotUtils robotUtils, RealtimeClient realtimeClient, RealtimeClientListenersService realtimeListenerService,
            TeachingWizardFlowCoordinator teachingWizardFlowCoordinator,
            TeachingSnapshotPositionRepository snapshotPositionRepository,
            SnapshotPositionSupervisor snapshotPositionSupervisor,
            MoveToSnapshotPositionViewController moveToSnapshotPositionViewController,
            VisionLocateProgramNodeView visionLocateProgramNodeView,
            AutoPickService autoPickService,
            ConfigurationManager configurationManager,
            CameraLocateModelDataService cameraLocateModelDataService) {
        super(visionLocateProgramNodeView);

        _snapshotPositionSupervisor = snapshotPositionSupervisor;
        _realtimeClient = realtimeClient;
        _realtimeListenerService = realtimeListenerService;
        _robotUtils = robotUtils;
        _teachingWizardFlowCoordinator = teachingWizardFlowCoordinator;
        _snapshotPositionRepository = snapshotPositionRepository;
        _moveToSnapshotPositionViewController = moveToSnapshotPositionViewController;
        _cameraLocateModelDataService = cameraLocateModelDataService;
        _autoPickService = autoPickService;
        _configurationManager = configurationManager;
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // Passing false lets the one-time warning panels take priority over the normal defined
        // view.
        chooseViewPanelToDisplay(false);
        getView().setVisible(true);
        updateViewWithProgramStatus();
        // The snapshot type is set before monitoring starts and before the move dialog can be
        // opened.
        _moveToSnapshotPositionViewController.setSnapshotPositionType(SnapshotPositionType.CAMERA_LOCATE);
        monitorSnapshotPositionIfPresent();
        // Listeners are registered last, after the panel and button states are already set;
        // removeListeners undoes each registration on deactivation.
        setupListeners();

    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        removeListeners();
        getView().setVisible(false);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Both events come from the teaching wizard coordinator. Each one re-attaches this object
        // to the move dialog, which the wizard-opening actions detached.
        if (evt.getPropertyName().equals("TeachingWizardDone")) {
            _moveToSnapshotPositionViewController.addObserver(this);
            CamLocateModelData camLocateModelData = (CamLocateModelData) evt.getNewValue();
            onTeachingWizardDone(camLocateModelData);
        } else if (evt.getPropertyName().equals("TeachingWizardClosed")) {
            // The model is reloaded through the service before the buttons are re-enabled, because
            // the closed wizard may have changed it.
            _cameraLocateModelDataService.loadModel();
            _moveToSnapshotPositionViewController.addObserver(this);
            setUserControlsEnabled(true);
        }
    }

    //SnapshotPositionSupervisorObserver
    @Override
    public void onRobotOutsideSnapshotPosition() {
        // isProgramRunning queries the realtime client, so this may show a realtime error popup.
        // On that error the state is treated as not running and the button is enabled.
        if (!isProgramRunning()) {
            getView().setMoveButtonEnabled(true);
        }
    }

    //SnapshotPositionSupervisorObserver
    @Override
    public void onRobotAtSnapshotPosition() {
        getView().setMoveButtonEnabled(false);
        // Once the robot is at the snapshot position, the move dialog has nothing left to do, so
        // it is closed.
        _moveToSnapshotPositionViewController.onDeactivated();
    }

    //ActionListener
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();
        // The source is compared with each button in turn, and the first match wins. Sources not
        // listed here, such as reset, teach and help, use their own listener classes instead.
        if (source.equals(getView().getMoveButton())) {
            onMoveButtonClicked();
        } else if (source.equals(getView().getAutoPickButton())) {
            onAutoPickButtonClicked();
        } else if (source.equals(getView().getSettingsButton())) {
            openSettingsPage();
        } else if (source.equals(getView().getChangeCalibrationButton())) {
            openChangeCalibrationPage();
        } else if (source.equals(getView().getAcknowledgeCalibrationChangedButton())) {
            onAcknowledgeCalibrationChangedButtonPressed();
        } else if (source.equals(getView().getAcknowledgeCamWPDistanceButton())) {
            onAcknowledgeCameraWorkPlaneDistanceChangedButtonPressed();
        } else if (source.equals(getView().getAcknowledgeInvalidCalibrationButton())) {
            onAcknowledgeInvalidCalibrationFoundButtonPressed();
        }
    }

    //MoveToSnapshotPositionObserver
    @Override
    public void moveToSnapshotPositionClosed() {
        _moveToSnapshotPositionViewController.onDeactivated();
    }

    @Override
    public void snapshotPositionIgnored() {
        // Ignoring the snapshot position is handled the same way as closing the dialog.
        moveToSnapshotPositionClosed();
    }

    private boolean isProgramRunning() {
        ProgramState programState;
        try {
            programState = _realtimeClient.getProgramState();
        } catch (RealtimeClientException exception) {
            LOGGER.error(exception.getMessage(), exception);
            ErrorUtils.showErrorMessage(CamLocateError.REALTIME_CLIENT_ERROR);
            programState = ProgramState.PROGRAM_STATE_UNKNOWN;
        }
        // Only PLAYING and PAUSED count as running. STOPPED, UNKNOWN, and the fallback used after
        // a client error all return false.
        return (programState == ProgramState.PROGRAM_STATE_PLAYING) || (programState == ProgramState.PROGRAM_STATE_PAUSED);

    }

    //RealtimeClientListener
    @Override
    public void robotModeChanged(RobotMode robotMode) {
        //NO IMPLEMENTATION NEEDED
    }

    //RealtimeClientListener
    @Override
    public void safetyModeChanged(SafetyMode safetyMode) {
        //NO IMPLEMENTATION NEEDED
    }

    //RealtimeClientListener
    @Override
    public void programStateChanged(ProgramState newProgramState) {
        // A program that is playing or paused disables every button. STOPPED re-enables them,
        // which also re-checks the move button. Any other state leaves the buttons as they are.
        if (newProgramState.equals(ProgramState.PROGRAM_STATE_PLAYING) || newProgramState.equals(ProgramState.PROGRAM_STATE_PAUSED)) {
            getView().setAllButtonsEnabled(false);
        } else if (newProgramState.equals(ProgramState.PROGRAM_STATE_STOPPED)) {
            setUserControlsEnabled(true);
        }
    }

    @Override
    public void onAutoPickPosesReceived(List<Double> pickPose, List<Double> approachRetractPose) {

        // The current stored model is fetched, the server state is reset, and the two returned
        // poses are written into the model and saved. Only then is the auto-pick generated, so it
        // reads the saved poses.
        CamLocateModelData camLocateModelData = _cameraLocateModelDataService.getModel();
        _autoPickService.resetServerState();

        camLocateModelData.setTargetPickPose(pickPose);
        camLocateModelData.setApproachRetractPose(approachRetractPose);
        _cameraLocateModelDataService.saveModel(camLocateModelData);
        _cameraLocateNodeManager.generateAutoPick();

        setUserControlsEnabled(true);
    }

    @Override
    public void onGetAutoPickPosesFailed() {
        // Every auto-pick outcome re-enables the controls that requestAutoPickPoses disabled. The
        // error callbacks also show the error.
        setUserControlsEnabled(true);
    }

    @Override
    public void onCommunicationError(BaseError error) {
        setUserControlsEnabled(true);
        ErrorUtils.showMessage(error);
    }

    @Override
    public void onURCapError(BaseError error) {
        setUserControlsEnabled(true);
        ErrorUtils.showMessage(error);
    }

    @Override
    public void onVisionServerError(BaseError error) {
        setUserControlsEnabled(true);
        ErrorUtils.showMessage(error);
    }

    public void setCameraLocateNodeManager(CameraLocateNodeManager cameraLocateNodeManager) {
        // A null argument is logged and ignored, so any manager that was set earlier stays in
        // place.
        if (cameraLocateNodeManager == null) {
            LOGGER.error("cameraLocateNodeManager is null");
        } else {
            _cameraLocateNodeManager = cameraLocateNodeManager;
        }
    }

    private void chooseViewPanelToDisplay(boolean skipWarningPanel) {

        // Priority order: undefined model, then invalid calibration just found, then calibration
        // just changed, then camera distance just changed, then the defined view. With
        // skipWarningPanel true, a defined model always goes straight to the defined view. For
        // example, after the calibration-change acknowledgement, a pending distance-change panel
        // is not shown.
        if (!_cameraLocateModelDataService.isModelDefined()) {
            LOGGER.info("vision_model not defined, show as non defined");
            showViewAsNonDefined();
        } else if (!skipWarningPanel && _cameraLocateModelDataService.isInvalidCalibrationJustFound()) {
            getView().showAsWarningInvalidCalibrationJustFound();
        } else if (!skipWarningPanel && _cameraLocateModelDataService.hasCalibrationJustChanged()) {
            getView().showAsWarningCalibrationJustChanged();
        } else if (!skipWarningPanel && _cameraLocateModelDataService.hasCameraDistanceJustChanged()) {
            getView().showAsWarningCameraWorkPlaneJustChanged();
        } else {
            showAsDefined();
        }
    }

    private void showAsDefined() {
        // The defined view shows the model, its thumbnail and any persistent warnings found by
        // addWarningsToView.
        getView().showAsDefined(_cameraLocateModelDataService.getModel(), getModelThumbnail());
        addWarningsToView();
        getView().setVisible(true);
    }

    private void showViewAsNonDefined() {
        // When no calibration exists the user cannot teach yet, so the warning panel is shown
        // instead of the ready-to-teach panel.
        boolean noExistingCalibration = !_cameraLocateModelDataService.hasCalibrations();

        if (noExistingCalibration) {
            getView().showAsWarningNoSP();
        } else {
            getView().showAsReadyToTeach();
        }
        getView().setVisible(true);
    }

    private void addWarningsToView() {
        // Only models with a legacy embedded calibration depend on a teaching feature point. If
        // that point cannot be resolved, a warning naming the feature is shown.
        if (_cameraLocateModelDataService.getModel().hasLegacyEmbeddedCalibration()) {
            try {
                _cameraLocateModelDataService.getTeachingFeaturePoint();
            } catch (FeatureNotFoundException exception) {
                LOGGER.info("Feature point is not properly defined", exception);
                String featureName = _cameraLocateModelDataService.getModel().getCalibrationFeatureName();
                getView().displayWarningFeatureNotDefined(featureName);
            }
        }

        try {
            // A missing calibration shows its own warning and returns early, so none of the three
            // calibration-state warnings below is added.
            _cameraLocateModelDataService.getCalibration();
        } catch (CalibrationNotFoundException exception) {
            getView().displayWarningCalibrationMissing();
            return;
        }

        // At most one of these warnings is shown, in the order invalid calibration, then distance
        // changed, then calibration changed.
        if (_cameraLocateModelDataService.isInvalidCalibrationFound()) {
            getView().displayWarningInvalidCalibration();
        } else if (_cameraLocateModelDataService.hasCameraDistanceChanged()) {
            getView().displayWarningCameraDistanceChanged();
        } else if (_cameraLocateModelDataService.hasCalibrationChanged()) {
            getView().displayWarningCalibrationChanged();
        }
    }

    private void teachObject() {
        // A null model starts a fresh teaching wizard, and an existing model starts it in
        // test/modify mode.
        CamLocateModelData camLocateModelData = _cameraLocateModelDataService.getModel();

        try {
            // This object is detached from the move dialog while the wizard runs. It is
            // re-attached in propertyChange, or in the catch blocks below if the wizard fails to
            // start.
            _moveToSnapshotPositionViewController.removeObserver(this);
            if (camLocateModelData == null) {
                _teachingWizardFlowCoordinator.start();
            } else {
                _teachingWizardFlowCoordinator.startTestModify(camLocateModelData);
            }
        } catch (UnknownHostException ex) {
            LOGGER.error(ex.getMessage(), ex);
            _moveToSnapshotPositionViewController.addObserver(this);
            setUserControlsEnabled(true);
        } catch (IOException ex) {
            LOGGER.warn(ex.getMessage(), ex);
            // For other I/O failures, the observer and the controls disabled by the caller are
            // restored so the screen stays usable.
            ErrorUtils.showMessage(CamLocateError.VISION_SERVER_CONNECTION_ERROR);
            _moveToSnapshotPositionViewController.addObserver(this);
            setUserControlsEnabled(true);
        }
    }

    private void modifyObjectPosition() {
        try {
            _moveToSnapshotPositionViewController.removeObserver(this);
            // This follows the same detach, start and restore pattern as teachObject, but always
            // passes the current model to the position-modify flow.
            _teachingWizardFlowCoordinator.startModifyPosition(_cameraLocateModelDataService.getModel());
        } catch (UnknownHostException ex) {
            LOGGER.error(ex.getMessage(), ex);
            _moveToSnapshotPositionViewController.addObserver(this);
            setUserControlsEnabled(true);
        } catch (IOException ex) {
            LOGGER.warn(ex.getMessage(), ex);
            ErrorUtils.showMessage(CamLocateError.VISION_SERVER_CONNECTION_ERROR);
            _moveToSnapshotPositionViewController.addObserver(this);
            setUserControlsEnabled(true);
        }
    }

    private void onTeachingWizardDone(CamLocateModelData camLocateModelData) {

        // Read before saving, so it tells whether a model existed before this wizard run.
        boolean wasModelDefined = _cameraLocateModelDataService.isModelDefined();
        _cameraLocateModelDataService.saveModel(camLocateModelData);

        // Auto-pick is regenerated only for parametric models, only when the configuration enables
        // auto-pick, and only when a model already existed. A first-time teach therefore never
        // generates it here.
        if (camLocateModelData.getTeachMethod() == TeachMethodTypes.PARAMETRIC &&
                _configurationManager.isAutoPickEnabled() && wasModelDefined) {
            _cameraLocateNodeManager.generateAutoPick();
        }

        chooseViewPanelToDisplay(false);
        setUserControlsEnabled(true);
    }

    private ImageIcon getModelThumbnail() {
        ImageIcon thumbnail;

        List<Model> models = _cameraLocateModelDataService.getModel().getVisionContext().getModels();

        // An empty model list falls back to the default camera image. Otherwise the first model's
        // thumbnail is used.
        if (models.size() > 0) {
            thumbnail = models.get(0).getThumbnail();
        } else {
            thumbnail = new ImageIcon(AlbevanVisionStyle.getDefaultCameraImage());
        }

        return thumbnail;
    }

    private void updateViewWithProgramStatus() {
        if (isProgramRunning()) {
            setUserControlsEnabled(false);
        } else {
            setUserControlsEnabled(true);
        }
    }

    private void setUserControlsEnabled(boolean enabled) {
        getView().setAllButtonsEnabled(enabled);
        if (enabled) {
            // Enabling turns on every button, then switches the move button back off if the robot
            // is already at the snapshot position. Disabling makes no position check.
            getView().setMoveButtonEnabled(!_snapshotPositionSupervisor.isRobotAtSnapshotPosition());
        }
    }

    private void monitorSnapshotPositionIfPresent() {
        // Monitoring needs both a defined model and a calibration. If either is missing, the
        // supervisor observer is never added.
        if (!_cameraLocateModelDataService.isModelDefined()) return;
        CalibrationData calibrationData;
        try {
            calibrationData = _cameraLocateModelDataService.getCalibration();
        } catch (CalibrationNotFoundException exception) {
            return;
        }
        // The calibration's search pose in joint space becomes the snapshot position that the
        // supervisor compares the robot against.
        List<Double> snapshotPosition = calibrationData.getSearchPoseJoint();
        _snapshotPositionRepository.setSnapshotPosition(snapshotPosition);
        _snapshotPositionSupervisor.addObserver(this);
        // The button states are refreshed again now that the snapshot position is known, so the
        // move-button check uses it.
        updateViewWithProgramStatus();
    }

    private void onAcknowledgeCalibrationChangedButtonPressed() {
        CamLocateModelData model = _cameraLocateModelDataService.getModel();
        // Each acknowledgement is saved into the model before the panel is redrawn with
        // skipWarningPanel true, so the same warning panel does not come back.
        model.setCalibrationChangedAcknowledged(true);
        _cameraLocateModelDataService.saveModel(model);
        chooseViewPanelToDisplay(true);
    }

    private void onAcknowledgeCameraWorkPlaneDistanceChangedButtonPressed() {
        CamLocateModelData model = _cameraLocateModelDataService.getModel();
        model.setDistanceCameraWorkplaneChangedAcknowledged(true);
        _cameraLocateModelDataService.saveModel(model);
        chooseViewPanelToDisplay(true);
    }

    private void onAcknowledgeInvalidCalibrationFoundButtonPressed() {
        CamLocateModelData model = _cameraLocateModelDataService.getModel();
        model.setInvalidCalibrationAcknowledged(true);
        _cameraLocateModelDataService.saveModel(model);
        chooseViewPanelToDisplay(true);
    }

    private void onMoveButtonClicked() {
        // The move dialog opens only on an initialized robot. setAsIgnoreSnapshotPosition(false)
        // is applied before activation so that this dialog actually moves the robot.
        if (!_robotUtils.isRobotInitialized()) {
            ErrorUtils.showMessage(CamLocateError.ROBOT_NOT_RUNNING);
        } else {
            _moveToSnapshotPositionViewController.setAsIgnoreSnapshotPosition(false);
            _moveToSnapshotPositionViewController.onActivated();
        }
    }

    private void onAutoPickButtonClicked() {
        // Missing or all-zero poses are requested from the server first. The result arrives later
        // through onAutoPickPosesReceived, which generates the auto-pick. Poses that are already
        // set generate it straight away.
        if (!areAutoPickPosesSet()) {
            requestAutoPickPoses();
        } else {
            _cameraLocateNodeManager.generateAutoPick();
        }
    }

    private void openSettingsPage() {
        // Settings is detached from the move dialog like the other wizard actions, but the call is
        // not inside a try block, so no failure path re-attaches it here.
        _moveToSnapshotPositionViewController.removeObserver(this);
        _teachingWizardFlowCoordinator.openSettingsPage(_cameraLocateModelDataService.getModel());
    }

    private void openChangeCalibrationPage() {
        try {
            _moveToSnapshotPositionViewController.removeObserver(this);
            // The node manager is added as a wizard listener so it also receives the wizard's
            // events for the calibration change.
            _teachingWizardFlowCoordinator.addPropertyChangeListener(_cameraLocateNodeManager);
            _teachingWizardFlowCoordinator.startModifyCalibration(_cameraLocateModelDataService.getModel());
        } catch (UnknownHostException ex) {
            LOGGER.error(ex.getMessage(), ex);
            _moveToSnapshotPositionViewController.addObserver(this);
            setUserControlsEnabled(true);

        } catch (IOException ex) {
            LOGGER.warn(ex.getMessage(), ex);
            ErrorUtils.showMessage(CamLocateError.VISION_SERVER_CONNECTION_ERROR);
            _moveToSnapshotPositionViewController.addObserver(this);
            setUserControlsEnabled(true);
        }
    }

    /**
     * Provide listener to teach Object. This method allow to use the same new model for setting object location and model re-use.
     */
    private class TeachObjectListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent ae) {

            // All buttons are switched off before the robot check so they stay off while the
            // wizard starts. Both failure paths switch them back on.
            getView().setAllButtonsEnabled(false);
            if (_robotUtils.isRobotInitialized()) {
                teachObject();
            } else {
                ErrorUtils.showMessage(CamLocateError.ROBOT_NOT_RUNNING);
                setUserControlsEnabled(true);
            }
        }
    }

    /**
     * Present the user with the "Modify Position" window.
     */
    private class ModifyPositionListener implements ActionListener
    {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // This mirrors TeachObjectListener but opens the position-modify flow.
            getView().setAllButtonsEnabled(false);
            if (_robotUtils.isRobotInitialized()) {
                modifyObjectPosition();
            } else {
                ErrorUtils.showMessage(CamLocateError.ROBOT_NOT_RUNNING);
                setUserControlsEnabled(true);
            }
        }

    }

    /**
     * Remove the teaching wizard model
     */
    private class ResetModelListener implements ActionListener
    {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // The model is deleted only when the user picks RESET. Cancelling or closing the popup
            // leaves everything unchanged.
            VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.CAMERA_LOCATE_NODE_RESET, VisionPopupOption.RESET, VisionPopupOption.CANCEL);
            if (answer == VisionPopupOption.RESET) {
                _cameraLocateModelDataService.deleteModel();
                // After deletion the panel is chosen as for an undefined model, depending on
                // whether any calibration exists.
                showViewAsNonDefined();
            }
        }
    }

    /**
     * Open the program examples help view.
     */
    private class HelpListener implements ActionListener
    {
        /**
         * Each listener instance creates its own help controller. setupListeners builds a new
         * HelpListener on every activation.
         */
        private final ProgramExampleViewController _programExampleViewController;

        public HelpListener() {
            _programExampleViewController = new ProgramExampleViewController();
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            _programExampleViewController.createAndShowHelpVideoView();
        }
    }

    private boolean areAutoPickPosesSet() {
        CamLocateModelData camLocateModelData = _cameraLocateModelDataService.getModel();
        // The six-zero list stands for an unset pose. Both poses must be non-null and differ from
        // it.
        List<Double> emptyPoseArrayList = Arrays.asList(0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        List<Double> pickPose = camLocateModelData.getTargetPickPose();
        List<Double> approachRetractPose = camLocateModelData.getApproachRetractPose();
        // Example: a pick pose of [0.1, 0.2, 0.3, 0.0, 0.0, 0.0] with a null approach pose gives
        // false, so requestAutoPickPoses is called.
        boolean areAutoPickPosesSet = (approachRetractPose != null) && (pickPose != null);
        areAutoPickPosesSet &= (!emptyPoseArrayList.equals(pickPose)) && (!emptyPoseArrayList.equals(approachRetractPose));
        return areAutoPickPosesSet;
    }

    private void requestAutoPickPoses() {
        // Controls stay off until the auto-pick service reports success, failure or an error
        // through its callbacks.
        setUserControlsEnabled(false);
        // The whole current model is streamed to the service along with the pose request.
        _autoPickService.streamModelAndRequestAutoPickPoses(_cameraLocateModelDataService.getModel());
    }

    private void setupListeners() {
        _teachingWizardFlowCoordinator.addPropertyChangeListener(this);
        _realtimeListenerService.addListener(this);
        _moveToSnapshotPositionViewController.addObserver(this);
        _autoPickService.addObserver(this);

        // New listener objects are created on each activation. clearListeners in removeListeners
        // is what drops the previous ones from the view.
        getView().addResetButtonActionListener(new ResetModelListener());
        getView().addSetPositionActionListener(new ModifyPositionListener());
        getView().addTestModifyActionListener(new TeachObjectListener());
        // The test-modify and teach buttons each get their own TeachObjectListener, so both go
        // through teachObject.
        getView().addTeachButtonActionListener(new TeachObjectListener());
        getView().addProgramExampleButtonListener(new HelpListener());
        getView().addAutoPickActionListener(this);
        getView().addSettingsActionListener(this);
        getView().getMoveButton().addActionListener(this);
        getView().getChangeCalibrationButton().addActionListener(this);
        getView().getAcknowledgeCalibrationChangedButton().addActionListener(this);
        getView().getAcknowledgeCamWPDistanceButton().addActionListener(this);
        getView().getAcknowledgeInvalidCalibrationButton().addActionListener(this);
    }

    private void removeListeners() {
        _teachingWizardFlowCoordinator.removePropertyChangeListener(this);
        _realtimeListenerService.removeListener(this);
        _moveToSnapshotPositionViewController.removeObserver(this);
        _autoPickService.removeObserver(this);
        // The snapshot supervisor observer is removed here even though only
        // monitorSnapshotPositionIfPresent adds it, and only when a model and calibration exist.
        _snapshotPositionSupervisor.removeObserver(this);
        getView().clearListeners();

    }
}
