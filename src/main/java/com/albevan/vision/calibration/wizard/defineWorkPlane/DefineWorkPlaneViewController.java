/*
 * Drives the work-plane wizard step by wiring DefineWorkPlaneView's buttons to
 * DefineWorkPlaneService and to a URScript alignment program. onActivated starts live imaging,
 * attaches listeners, starts program monitoring and puts the server into calibration mode with a
 * grid for the robot type; onDeactivated undoes these steps and resets the at-pose flag. Holding
 * the align button runs the alignment program and releasing it requests a program stop. Capture
 * reads the flange pose and submits a calibration update, whose success stores the calibration in
 * the model data and notifies the action delegate. The align button stays disabled while the robot
 * is at the monitored alignment pose or the view is loading.
 */
package com.albevan.vision.calibration.wizard.defineWorkPlane;

import com.albevan.vision.PositionMonitor.RobotPoseObserver;
import com.albevan.vision.PositionMonitor.RobotPositionSupervisor;
import com.albevan.vision.calibration.alignment.stateMachine.programState.AlignCameraProgramState;
import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.calibration.script.AlignCameraProgramObserver;
import com.albevan.vision.calibration.script.URScriptAlignCameraProgram;
import com.albevan.vision.calibration.wizard.CalibrationWizardContentViewController;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.AlignmentScriptError;
import com.albevan.vision.error.model.CalibrationError;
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
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

public class DefineWorkPlaneViewController
        extends
        CalibrationWizardContentViewController<DefineWorkPlaneView, DefineWorkPlaneService>
        implements
        MouseListener,
        Observer,
        DefineWorkPlaneServiceObserver,
        RobotPoseObserver,
        AlignCameraProgramObserver
{

    private final ImageViewController _imageViewController;
    private final DefineWorkPlaneActionDelegate _actionDelegate;
    private final RobotModel.RobotType _robotType;
    private final URScriptAlignCameraProgram _programAlignCameraToAxis;
    private final RobotPositionSupervisor _robotPositionSupervisor;
    /**
     * Set by the position supervisor callbacks and read by displayViewAsLoading, so ending a load
     * does not re-enable the align button while the robot sits at the alignment pose.
     */
    private boolean _isRobotAtMonitoredPose;

    //~ Constructors -------------------------------------------------------------------------------
    @Inject
    public DefineWorkPlaneViewController(DefineWorkPlaneService defineWorkPlaneService,
            DefineWorkPlaneActionDelegate actionDelegate,
            URScriptAlignCameraProgram programAlignCameraToAxis,
            ImageViewController imageViewController,
            RobotModel.RobotType robotType,
            RobotPositionSupervisor robotPositionSupervisor)
    {
        // The view wraps the image controller's view.
        super(new DefineWorkPlaneView(imageViewController.getView()),
              defineWorkPlaneService);
        _actionDelegate = actionDelegate;
        _programAlignCameraToAxis = programAlignCameraToAxis;
        _imageViewController = imageViewController;
        _robotType = robotType;
        _robotPositionSupervisor = robotPositionSupervisor;
        // Image tools are registered once at construction, not on each activation.
        _imageViewController.registerImageTool(MachineVisionControlViewController.class);
        _imageViewController.registerImageTool(CameraSettingsViewController.class);
        _imageViewController.registerImageTool(MoveRobotViewController.class);
    }

    //~ Methods ------------------------------------------------------------------------------------
    @Override
    public void onActivated()
    {
        super.onActivated();
        _imageViewController.onActivated();
        // Live mode starts after the image controller is activated and is stopped before it is
        // deactivated in onDeactivated.
        _imageViewController.startLiveMode();

        addListeners();
        _programAlignCameraToAxis.startMonitoring();

        // The calibrating state is entered before the grid is set and sent; failures in either
        // step are reported to observers, not thrown.
        getService().beginUpdateCalibrationState();
        getService().initializeCalibrationGrid(_robotType);
    }

    public boolean shouldDisplayPreviousButton()
    {
        return true;
    }

    @Override
    public void onDeactivated()
    {
        super.onDeactivated();

        removeListeners();
        getService().endUpdateCalibrationState();
        _imageViewController.stopLiveMode();
        _imageViewController.onDeactivated();
        // The supervisor observer is added only once an alignment pose arrives, so it is removed
        // here rather than in removeListeners, and the flag is cleared for the next activation.
        _robotPositionSupervisor.removeObserver(this);
        _isRobotAtMonitoredPose = false;
        _programAlignCameraToAxis.stopMonitoring();
    }

    @Override
    public void displayViewAsLoading(boolean isLoading)
    {
        // Align is enabled only when not loading and the robot is not at the monitored pose;
        // capture depends on loading alone.
        getView().getAlignToAxisButton().setEnabled(!isLoading && !_isRobotAtMonitoredPose);
        getView().getCaptureButton().setEnabled(!isLoading);
        getView().showLoadingWheel(isLoading);
        _imageViewController.displayViewAsLoading(isLoading);
    }

    public String getTitle()
    {
        return VisionI18nManager.translate("Wizard.Calibration.WorkPlane.Define.Title");
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        // Only the capture button has this controller as an action listener; the align button is
        // driven through mouse press and release.
        if(source.equals(getView().getCaptureButton()))
        {
            onCaptureButtonPressed();
        }
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent)
    {
        // Nothing to do
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent)
    {
        // Press starts the alignment program and the matching release requests a stop, so the
        // robot moves only while the button is held.
        if(mouseEvent.getSource().equals(getView().getAlignToAxisButton()))
        {
            _programAlignCameraToAxis.alignCameraToRightAngles();
        }
    }

    @Override
    public void mouseReleased(MouseEvent mouseEvent)
    {
        if(mouseEvent.getSource().equals(getView().getAlignToAxisButton()))
        {
            getService().requestProgramStop();
        }
    }

    @Override
    public void mouseEntered(MouseEvent mouseEvent)
    {
        // Nothing to do
    }

    @Override
    public void mouseExited(MouseEvent mouseEvent)
    {
        // Nothing to do
    }

    @Override
    public void onUpdateCalibrationSucceeded(VisionContextCalibration calibration)
    {
        // The calibration is stored before the model data goes to the delegate, so the delegate
        // sees the updated data; the loading state is cleared afterwards.
        getModelData().getCalibrationData().setData(calibration);
        _actionDelegate.onWorkPlaneDefined(getModelData());
        displayViewAsLoading(false);
    }

    @Override
    public void onUpdateCalibrationFailed()
    {
        // Only clears the loading state; the service has already logged and reported the error.
        displayViewAsLoading(false);
    }

    @Override
    public void update(Observable observable, Object stateObject)
    {
        // The state argument must be an AlignCameraProgramState or the cast throws
        // ClassCastException; only the two DONE failure states are acted on, and all others are
        // ignored.
        AlignCameraProgramState state = (AlignCameraProgramState)stateObject;
        switch(state)
        {
            case DONE_WARNING:
            case DONE_ERROR:
                // The program's URScript comment carries the numeric error code; it must be a
                // Number or the cast fails, and its intValue selects the AlignmentScriptError to
                // show.
                Object errorCode = _programAlignCameraToAxis.getURScriptComment();
                AlignmentScriptError error = AlignmentScriptError.getErrorFromCode((
                        (Number)errorCode).intValue());

                ErrorUtils.showMessage(error);
                break;
        }
    }

    @Override
    public void onRobotAtMonitoredPose()
    {
        // Keeps the flag in step with the button so that displayViewAsLoading honours it later.
        _isRobotAtMonitoredPose = true;
        getView().getAlignToAxisButton().setEnabled(false);
    }

    @Override
    public void onRobotOutsideMonitoredPose()
    {
        _isRobotAtMonitoredPose = false;
        getView().getAlignToAxisButton().setEnabled(true);
    }

    @Override
    public void onAlignmentPoseSet(List<Double> alignmentPose)
    {
        // An empty pose leaves the supervisor untouched, so the align button stays under loading
        // control only.
        if(!alignmentPose.isEmpty())
        {
            // Each non-empty pose replaces the monitored pose and subscribes this controller to
            // the at-pose and outside-pose callbacks.
            _robotPositionSupervisor.setMonitoredPose(alignmentPose);
            _robotPositionSupervisor.addObserver(this);
        }
    }

    @Override
    public void onAlignProgramError(Exception exception)
    {
        // Errors from the alignment program are logged with their stack trace and shown to the
        // user as a generic request-sending failure.
        getLogger().error(exception.getMessage(), exception);
        ErrorUtils.showMessage(CalibrationError.UNABLE_TO_SEND_REQUEST);
    }

    private void onCaptureButtonPressed()
    {
        // Loading is shown first, disabling both buttons so capture cannot be pressed again while
        // the update is pending; the service callbacks clear it.
        displayViewAsLoading(true);

        try
        {
            List<Double> actualFlangePose = getService().getPoseInBaseRelativeToFlange();
            // The calibration is named after the snapshot position feature.
            String calibrationName = getModelData().getSnapshotPositionFeatureName();
            getService().updateCalibrationWorkPlane(
                    getModelData().getCalibrationData().getVisionContext(), actualFlangePose,
                    calibrationName);
        }
        catch(RobotNotReadyException exception)
        {
            // The robot pose could not be read, so no request was sent and the loading state has
            // to be cleared here.
            showError(CalibrationError.ROBOT_NOT_RUNNING);
            displayViewAsLoading(false);
        }
    }

    private void addListeners()
    {
        // Each of the four registrations here is undone in removeListeners.
        getView().getCaptureButton().addActionListener(this);
        getView().getAlignToAxisButton().addMouseListener(this);
        // The program is observed twice: as a program observer for alignment pose and errors, and
        // as a java.util Observable whose state changes arrive in update.
        _programAlignCameraToAxis.addProgramObserver(this);
        _programAlignCameraToAxis.addObserver(this);
    }

    private void removeListeners()
    {
        getView().getCaptureButton().removeActionListener(this);
        getView().getAlignToAxisButton().removeMouseListener(this);
        _programAlignCameraToAxis.removeProgramObserver(this);
        _programAlignCameraToAxis.deleteObserver(this);
    }
}
