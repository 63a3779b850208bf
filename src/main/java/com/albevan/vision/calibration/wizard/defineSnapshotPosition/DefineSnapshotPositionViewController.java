/*
 * Drives the snapshot-position wizard page. On activation it starts the live image and the align
 * program's monitoring, registers its listeners and, the first time only, asks the service to
 * stream the calibration and request a grid pose; that pose arms the align program and enables the
 * hold-to-align button. Holding the button runs the align program, releasing it asks the service
 * to stop, and program state updates surface warnings or errors. A pose supervisor disables the
 * button while the robot sits at the monitored pose. Save clones the calibration; on success the
 * snapshot, poses, checksum and camera distance go into the calibration data before the action
 * delegate completes the wizard. Deactivation undoes what activation set up.
 */
package com.albevan.vision.calibration.wizard.defineSnapshotPosition;

import com.google.common.collect.Lists;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.vision.PositionMonitor.RobotPoseObserver;
import com.albevan.vision.PositionMonitor.RobotPositionSupervisor;
import com.albevan.vision.calibration.alignment.stateMachine.programState.AlignCameraProgramState;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.calibration.script.AlignCameraProgramObserver;
import com.albevan.vision.calibration.script.URScriptAlignCameraProgram;
import com.albevan.vision.calibration.wizard.CalibrationWizardContentViewController;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.AlignmentScriptError;
import com.albevan.vision.error.model.CalibrationError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.exception.RobotNotReadyException;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.image.tool.cameraSetting.CameraSettingsViewController;
import com.albevan.vision.gui.image.tool.machineVision.MachineVisionControlViewController;
import com.albevan.vision.gui.image.tool.robotMotion.MoveRobotViewController;
import com.albevan.vision.i18n.VisionI18nManager;
import com.ur.urcap.api.domain.robot.RobotModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;
import javax.swing.ImageIcon;

public class DefineSnapshotPositionViewController
        extends CalibrationWizardContentViewController<DefineSnapshotPositionView, DefineSnapshotPositionService>
        implements MouseListener, AlignCameraProgramObserver, Observer, DefineSnapshotPositionServiceObserver, RobotPoseObserver, PropertyChangeListener {

    private final RobotPositionSupervisor _robotPositionSupervisor;
    private final ImageViewController _imageViewController;
    private final DefineSnapshotPositionActionDelegate _actionDelegate;
    private final RobotModel.RobotType _robotType;

    /**
     * Armed with the grid and camera poses in onGridPoseForAlignmentReceived and started on mouse
     * press of the align button.
     */
    private URScriptAlignCameraProgram _programAlignCameraToCalibrationPlane;

    /**
     * Mirrors the grid overlay's visibility; it starts false to match the hidden grid and the
     * "show" label the view sets up.
     */
    private boolean _isGridShown = false;
    /**
     * Limits prepareForAlignToPlane to the first activation, so later activations keep the grid
     * pose already received.
     */
    private boolean _isInitializationDone = false;
    /**
     * This flag, _isGridPoseReceived and the loading state together decide the align button's
     * state in displayViewAsLoading.
     */
    private boolean _isRobotAtMonitoredPose;
    private boolean _isGridPoseReceived;

    @Inject
    public DefineSnapshotPositionViewController(DefineSnapshotPositionService defineSnapshotPositionService,
                                                DefineSnapshotPositionActionDelegate actionDelegate,
                                                RobotPositionSupervisor robotPositionSupervisor,
                                                URScriptAlignCameraProgram programAlignCameraToCalibrationPlane,
                                                RobotModel.RobotType robotType,
                                                ImageViewController imageViewController) {
        // The view wraps the image controller's own view, so the grid overlay is drawn over the
        // live image.
        super(new DefineSnapshotPositionView(imageViewController.getView()), defineSnapshotPositionService);
        _actionDelegate = actionDelegate;
        _robotType = robotType;
        _robotPositionSupervisor = robotPositionSupervisor;
        _programAlignCameraToCalibrationPlane = programAlignCameraToCalibrationPlane;
        _imageViewController = imageViewController;
        _imageViewController.registerImageTool(MachineVisionControlViewController.class);
        _imageViewController.registerImageTool(CameraSettingsViewController.class);
        _imageViewController.registerImageTool(MoveRobotViewController.class);
    }

    @Override
    public void onActivated() {
        super.onActivated();
        _imageViewController.onActivated();
        _imageViewController.startLiveMode();
        // Fits the grid to the image view's current size; later size changes arrive through
        // propertyChange.
        getView().resizeGrid();
        _programAlignCameraToCalibrationPlane.startMonitoring();
        addListeners();
        if (!_isInitializationDone) {
            _isInitializationDone = true;
            prepareForAlignToPlane();
        }
        // Runs on every activation, so the select button reflects whether the service currently
        // reports other calibrations.
        getView().getSelectCalibrationButton().setEnabled(getService().doOtherCalibrationsExist());
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        removeListeners();
        _robotPositionSupervisor.stopMonitoring();
        // Reset because monitoring has stopped; a stale true here would keep the align button
        // disabled through displayViewAsLoading on the next activation.
        _isRobotAtMonitoredPose = false;
        _imageViewController.stopLiveMode();
        _imageViewController.onDeactivated();
        _programAlignCameraToCalibrationPlane.stopMonitoring();
        // Clears any loading state left on, for example by onSelectCalibrationPressed, which turns
        // loading on and never turns it off itself.
        displayViewAsLoading(false);
    }

    public String getTitle() {
        return VisionI18nManager.translate("Wizard.Calibration.SnapshotPosition.Title") + " (" + getModelData().getSnapshotPositionFeatureName() + ")";
    }

    @Override
    public void displayViewAsLoading(boolean isLoading) {
        super.displayViewAsLoading(isLoading);
        enableHeader(!isLoading);
        showLoadingIndicator(isLoading);
        getView().setEnabled(!isLoading);
        // The line above re-enables every button, so the align rule is applied again. For example,
        // not loading, with a grid pose received and the robot away from the pose, enables it;
        // with the robot at the pose, it stays disabled.
        getView().getAlignToCalibrationButton().setEnabled(!isLoading && _isGridPoseReceived && !_isRobotAtMonitoredPose);
        _imageViewController.displayViewAsLoading(isLoading);
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        final Object source = event.getSource();
        // The align button is absent here because it is handled by press and release in the mouse
        // listener methods.
        if (source.equals(getView().getGridButton())) {
            onGridButtonPressed();
        }
        else if (source.equals(getView().getSaveButton())) {
            onSaveButtonPressed();
        } else if (source.equals(getView().getSelectCalibrationButton())) {
            onSelectCalibrationPressed();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if (propertyChangeEvent.getPropertyName().equals("ImageResized")) {
            // Keeps the grid spanning the image view after each "ImageResized" notification from
            // the image controller.
            getView().resizeGrid();
        }
    }

    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
    }

    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        if (mouseEvent.getSource().equals(getView().getAlignToCalibrationButton())) {
            // Hold-to-run: a press starts the program, and mouseReleased asks the service to stop
            // it.
            _programAlignCameraToCalibrationPlane.start();
        }
    }

    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
        if (mouseEvent.getSource().equals(getView().getAlignToCalibrationButton())) {
            getService().requestProgramStop();
        }
    }

    @Override
    public void mouseEntered(final MouseEvent mouseEvent) {
    }

    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
    }

    public void onAlignmentPoseSet(List<Double> alignmentPose) {
        // An empty pose sets up no monitoring and registers no observer; when registered, the
        // observer is removed in removeListeners.
        if (!alignmentPose.isEmpty()) {
            _robotPositionSupervisor.setMonitoredPose(alignmentPose);
            _robotPositionSupervisor.addObserver(this);
        }
    }

    public void onAlignProgramError(Exception e) {
        getLogger().error(e.getMessage(), e);
        ErrorUtils.showMessage(CalibrationError.UNABLE_TO_SEND_REQUEST);
    }

    @Override
    public void onGridPoseForAlignmentReceived(final List<Double> gridPose, List<Double> cameraPose) {
        // Passes fresh list copies, so the program keeps its own lists independent of the
        // caller's.
        _programAlignCameraToCalibrationPlane.setAligningPose(Lists.<Double>newArrayList(gridPose),
                Lists.<Double>newArrayList(cameraPose));
        _isGridPoseReceived = true;
        // Enables the button without checking _isRobotAtMonitoredPose, unlike
        // displayViewAsLoading.
        getView().getAlignToCalibrationButton().setEnabled(true);
    }

    @Override
    public void onGridPoseForAlignmentNotReceived() {
        _isGridPoseReceived = false;
        getView().getAlignToCalibrationButton().setEnabled(false);
    }

    @Override
    public void onCloneCalibrationSucceeded(final VisionContextCalibration visionContextCalibration) {
        // Ends the aligning state first, whether or not the pose reads below succeed.
        getService().endAligningState();
        final CalibrationData calibration = getModelData().getCalibrationData();
        calibration.setData(visionContextCalibration);
        final ImageIcon snapshotIcon = getService().takeSnapshot();
        calibration.setSearchPositionSnapshot(snapshotIcon);

        // If either pose read fails, an error is shown and the method returns before the poses are
        // stored and the wizard completes; the calibration data and snapshot set above remain in
        // place.
        List<Double> currentPoseCart = null;
        List<Double> currentPoseJoint = null;
        try {
            currentPoseCart = getService().getPoseInBaseRelativeToFlange();
        } catch (RobotNotReadyException e) {
            getLogger().error(e.getMessage(), e);
            showError(CamLocateError.ROBOT_NOT_RUNNING);
            return;
        }
        try {
            // The joint positions are copied into a new list before being stored.
            currentPoseJoint = new ArrayList<>(getService().getActualJointPositions());
        } catch (RealtimeClientException e) {
            getLogger().error(e.getMessage(), e);
            showError(CamLocateError.REALTIME_CLIENT_ERROR);
            return;
        }
        calibration.setSearchPoseCartesian(currentPoseCart);
        calibration.setSearchPoseJoint(currentPoseJoint);
        // Recomputed after both search poses are written, so it reflects the new poses.
        calibration.updateChecksum();
        calibration.setDistanceCameraWorkPlane(getDistanceCameraWorkPlane());
        _actionDelegate.onWizardComplete(getModelData().getCalibrationData());
    }

    @Override
    public void onCloneCalibrationFailed() {
        getService().endAligningState();
    }

    @Override
    public void update(Observable observable, Object o) {
        // The argument is cast to AlignCameraProgramState; only the warning and error end states
        // show a message, and the program's script comment is read as a Number and mapped to an
        // AlignmentScriptError by its int value.
        AlignCameraProgramState state = (AlignCameraProgramState) o;
        switch (state) {
            case DONE_WARNING:
            case DONE_ERROR:
                Object errorCode = _programAlignCameraToCalibrationPlane.getURScriptComment();
                AlignmentScriptError error = AlignmentScriptError.getErrorFromCode(((Number) errorCode).intValue());
                ErrorUtils.showMessage(error);

                break;
            default:
        }
    }

    /**
     * Called by the pose supervisor; the align button stays off while the robot is at the
     * monitored pose.
     */
    public void onRobotAtMonitoredPose() {
        _isRobotAtMonitoredPose = true;
        getView().getAlignToCalibrationButton().setEnabled(false);
    }

    public void onRobotOutsideMonitoredPose() {
        _isRobotAtMonitoredPose = false;
        getView().getAlignToCalibrationButton().setEnabled(true);
    }

    private void onSelectCalibrationPressed() {
        displayViewAsLoading(true);
        // Loading stays on until onDeactivated clears it.
        _actionDelegate.onUseSnapshotFromExistingCalibration(getModelData());
    }

    private void onSaveButtonPressed() {
        // The result comes back through onCloneCalibrationSucceeded or onCloneCalibrationFailed.
        getService().cloneCalibration(getModelData().getSnapshotPositionFeatureName());
    }

    private void onGridButtonPressed() {
        _isGridShown = !_isGridShown;
        getView().setGridVisible(_isGridShown);
        if (_isGridShown) {
            getView().setGridButtonAsHideGrid();
        }
        else {
            getView().setGridButtonAsShowGrid();
        }
    }

    private void addListeners() {
        // Each registration here has a matching removal in removeListeners; the supervisor
        // observer, added in onAlignmentPoseSet, is removed there too.
        getView().getGridButton().addActionListener(this);
        getView().getSaveButton().addActionListener(this);
        getView().getSelectCalibrationButton().addActionListener(this);
        getView().getAlignToCalibrationButton().addMouseListener(this);
        _programAlignCameraToCalibrationPlane.addProgramObserver(this);
        _programAlignCameraToCalibrationPlane.addObserver(this);
        _imageViewController.addPropertyChangeListener(this);
    }

    private void removeListeners() {
        getView().getGridButton().removeActionListener(this);
        getView().getSaveButton().removeActionListener(this);
        getView().getSelectCalibrationButton().removeActionListener(this);
        getView().getAlignToCalibrationButton().removeMouseListener(this);
        _programAlignCameraToCalibrationPlane.removeProgramObserver(this);
        _programAlignCameraToCalibrationPlane.deleteObserver(this);
        _imageViewController.removePropertyChangeListener(this);
        _robotPositionSupervisor.removeObserver(this);
    }

    private void prepareForAlignToPlane() {
        // Stays disabled until onGridPoseForAlignmentReceived enables it.
        getView().getAlignToCalibrationButton().setEnabled(false);
        getService().streamCalibrationAndRequestGridPose(getModelData().getCurrentCalibrationContext());
    }

    private int getDistanceCameraWorkPlane() {
        int distance = 0;
        // UR3 yields 370, and UR5, UR10 or UR16 yield 620; any other robot type falls through to
        // 0.
        switch (_robotType) {
            case UR3:
                distance = 370;
                break;
            case UR5:
            case UR10:
            case UR16:
                distance = 620;
                break;
            default:
        }
        return distance;
    }
}
