/*
 * Runs a calibration wizard step that reuses the snapshot position of a chosen calibration for the
 * current calibration. When the user picks a calibration in the embedded selection grid, the
 * controller asks the service for that calibration's plane origin. On that reply it asks for the
 * current calibration's plane origin, and an enum field records which of the two replies is
 * expected. With both origins it maps the chosen snapshot pose into the current calibration frame
 * and converts it to joint positions. It stores those in the snapshot position repository and
 * activates the move-to-snapshot-position controller. The step completes through the action
 * delegate once the robot reaches that position or the supervisor reports the position as ignored.
 */
package com.albevan.vision.calibration.wizard.movetoSPFromAnotherCalibration;

import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.core.Vector6D;
import com.albevan.robot.math.PoseTransformationService;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.calibration.gui.common.SelectCalibrationViewController;
import com.albevan.vision.calibration.wizard.CalibrationWizardContentViewController;
import com.albevan.vision.calibration.wizard.defineSnapshotPosition.DefineSnapshotPositionActionDelegate;
import com.albevan.vision.calibration.wizard.view.SelectCalibrationView;
import com.albevan.vision.core.robot.RobotPoseUnreachableException;
import com.albevan.vision.core.robot.RobotRequestException;
import com.albevan.vision.core.robot.RobotRequestExecutor;
import com.albevan.vision.error.model.CalibrationError;
import com.albevan.vision.error.model.CommonError;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionObserver;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionViewController;
import com.albevan.vision.gui.wizard.snapshotPosition.SnapshotPositionSupervisor;
import com.albevan.vision.gui.wizard.snapshotPosition.SnapshotPositionType;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.snapshotPosition.SnapshotPositionSupervisorObserver;
import com.albevan.vision.snapshotPosition.TeachingSnapshotPositionRepository;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.inject.Inject;

/**
 * <code>MoveToSPFromAnotherCalibrationViewController</code> collects several observers to implement the current calibration wizard step.
 * Control of this step is passed from SelectCalibrationViewController to MoveToSPFromAnotherCalibrationViewController to MoveToSnapshotPositionViewController.
 */

public class MoveToSPFromAnotherCalibrationViewController
    extends CalibrationWizardContentViewController<SelectCalibrationView, MoveToSPFromAnotherCalibrationService>
    implements MoveToSnapshotPositionObserver,
               SnapshotPositionSupervisorObserver,
               MoveToSPFromAnotherCalibrationServiceObserver,
               PropertyChangeListener
{

    /**
     * States move from NO_REQUEST to SELECTED_CALIBRATION_PENDING on selection, to
     * CURRENT_CALIBRATION_PENDING on the first reply, and back to NO_REQUEST on the second. A
     * reply received in NO_REQUEST is ignored.
     */
    private enum CalibrationPlaneRequest
    {
        NO_REQUEST,
        SELECTED_CALIBRATION_PENDING,  // selected calibration plane request sent to calibration server
        CURRENT_CALIBRATION_PENDING    // current calibration plane request sent to calibration server
    }

    private final DefineSnapshotPositionActionDelegate _actionDelegate;

    private final SelectCalibrationViewController _selectCalibrationViewController;
    private final MoveToSnapshotPositionViewController _moveToSnapshotPositionViewController;
    private final TeachingSnapshotPositionRepository _snapshotPositionRepository;
    private final SnapshotPositionSupervisor _snapshotPositionSupervisor;
    private final RobotRequestExecutor _robotRequestExecutor;

    /**
     * Reset to NO_REQUEST on every activation, so a reply to a request made in an earlier
     * activation triggers nothing.
     */
    private CalibrationPlaneRequest _calibrationPlaneRequest;
    /**
     * Set on selection and read after the second reply to get the snapshot pose that will be
     * transferred.
     */
    private CalibrationData _selectedCalibrationData;
    /**
     * Holds the first reply's origin until the second reply arrives; both are needed for the frame
     * change.
     */
    private AlbevanPose _selectedCalibrationPlaneOrigin;

    /**
     * The <code>MoveToSPFromAnotherCalibrationViewController</code> constructor
     */
    @Inject
    public MoveToSPFromAnotherCalibrationViewController(DefineSnapshotPositionActionDelegate actionDelegate,
                                                       MoveToSPFromAnotherCalibrationService moveToSPFromAnotherCalibrationService,
                                                       SelectCalibrationViewController selectCalibrationViewController,
                                                       MoveToSnapshotPositionViewController moveToSnapshotPositionViewController,
                                                       SnapshotPositionSupervisor snapshotPositionSupervisor,
                                                       TeachingSnapshotPositionRepository snapshotPositionRepository,
                                                       RobotRequestExecutor robotRequestExecutor)
    {
        // The step's view wraps the selection controller's own view under a translated caption.
        super(new SelectCalibrationView(selectCalibrationViewController.getView(),
                                        VisionI18nManager.translate("Wizard.Calibration.SnapshotPosition.UseAnotherSnapshotPosition")),
                moveToSPFromAnotherCalibrationService);

        _actionDelegate = actionDelegate;
        _selectCalibrationViewController = selectCalibrationViewController;
        _snapshotPositionRepository = snapshotPositionRepository;
        _snapshotPositionSupervisor = snapshotPositionSupervisor;
        _robotRequestExecutor = robotRequestExecutor;

        _moveToSnapshotPositionViewController = moveToSnapshotPositionViewController;
        // Configured once here, so every later activation in startMoveToSnapshotViewController
        // uses the existing-snapshot type with this flag set.
        _moveToSnapshotPositionViewController.setAsIgnoreSnapshotPosition(true);
        _moveToSnapshotPositionViewController.setSnapshotPositionType(SnapshotPositionType.CALIBRATION_USE_EXISTING_SNAPSHOT);

        // Invalid calibrations stay selectable and raise no warning, so picking one still starts
        // the plane origin requests.
        _selectCalibrationViewController.getGridSelectionViewController().setAreInvalidComponentsSelectable(true);
        _selectCalibrationViewController.setMustWarnUserOnInvalidCalibrationSelection(false);
    }

    //
    // CalibrationWizardContentViewController implementation
    //

    /** {@inheritDoc} */
    public String getTitle()
    {
        return VisionI18nManager.translate("Wizard.Teaching.Common.SelectCalibration.Title");
    }

    public boolean shouldDisplayPreviousButton()
    {
        return true;
    }

    //
    // ViewController implementation
    //

    /** {@inheritDoc} */
    @Override
    public void onActivated()
    {
        super.onActivated();

        // Labels the calibration that the current one was copied from as the source in the grid.
        _selectCalibrationViewController.addGridDescription(
                getModelData().getNameOfCalibrationCopiedFrom(),
                VisionI18nManager.translate("Wizard.Calibration.SnapshotPosition.Source"));

        _selectCalibrationViewController.onActivated();

        // The grid listener is added on each activation and removed in onDeactivated, which keeps
        // exactly one registration per active period.
        addListeners();

        _calibrationPlaneRequest = CalibrationPlaneRequest.NO_REQUEST;
    }

    /** {@inheritDoc} */
    @Override
    public void onDeactivated()
    {
        super.onDeactivated();

        _selectCalibrationViewController.onDeactivated();
        // The move controller is deactivated as well, because startMoveToSnapshotViewController
        // may have activated it during this step.
        _moveToSnapshotPositionViewController.onDeactivated();

        removeListeners();
    }

    /** {@inheritDoc} */
    @Override
    public void displayViewAsLoading(boolean isLoading)
    {
        // Loading mode disables the header and the view while the two origin requests run.
        // onCalibrationSelected turns it on, and the finally block of setupMoveToSnapshotPosition
        // turns it off.
        super.displayViewAsLoading(isLoading);
        super.enableHeader(!isLoading);
        super.showLoadingIndicator(isLoading);
        getView().setEnabled(!isLoading);

    }

    //
    // PropertyChangeListener implementation
    //

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent)
    {
        final String propertyName = propertyChangeEvent.getPropertyName();
        final SelectCalibrationViewController selectCalibrationViewController = _selectCalibrationViewController;

        // Only the grid's selection property is handled; its new value is the selected index as an
        // Integer.
        if (propertyName.equals(SelectCalibrationViewController.getOnSelectedPropertyName()))
        {
            final int selectedIndex = ((Integer)propertyChangeEvent.getNewValue());
            CalibrationData selectedCalibration = _selectCalibrationViewController.getSelectedCalibration(selectedIndex);

            onCalibrationSelected(selectedCalibration);
        }
    }



    //
    // MoveToSnapshotPositionObserver implementation
    //

    /** {@inheritDoc} */
    public void onRobotOutsideSnapshotPosition()
    {
    }

    /** {@inheritDoc} */
    public void onRobotAtSnapshotPosition()
    {
        // Reaching the computed position finishes the step through the delegate.
        _actionDelegate.onUseSnapshotFromExistingCalibrationComplete();
    }

    /**
     * Undoes the registrations made in startMoveToSnapshotViewController. The grid listener stays,
     * so the user can pick another calibration.
     */
    public void moveToSnapshotPositionClosed()
    {
        _moveToSnapshotPositionViewController.onDeactivated();
        _moveToSnapshotPositionViewController.removeObserver(this);
        _snapshotPositionSupervisor.removeObserver(this);
    }

    //
    // SnapshotPositionSupervisorObserver implementation
    //

    public void snapshotPositionIgnored()
    {
        // Ignoring the snapshot position finishes the step the same way as reaching it.
        _actionDelegate.onUseSnapshotFromExistingCalibrationComplete();
    }

    //
    // MoveToSPFromAnotherCalibrationServiceObserver implementation
    //

    /** Calculate the new Snapshot Position and give it to the robot. */
    @Override
    public void onCalibrationPlaneOriginReceived(AlbevanPose calibrationPlaneOrigin)
    {
        // First reply: the state advances before the second request, so that request's reply is
        // routed to the branch below.
        if (_calibrationPlaneRequest ==  CalibrationPlaneRequest.SELECTED_CALIBRATION_PENDING)
        {
            _calibrationPlaneRequest = CalibrationPlaneRequest.CURRENT_CALIBRATION_PENDING;
            // The second request uses a null context, so the reply is the origin for the current
            // calibration.
            getService().requestCurrentCalibrationPlaneOrigin();
            _selectedCalibrationPlaneOrigin = calibrationPlaneOrigin;
        }
        else if (_calibrationPlaneRequest == CalibrationPlaneRequest.CURRENT_CALIBRATION_PENDING)
        {
            // Second reply: the state returns to NO_REQUEST before the move is set up, so a late
            // duplicate reply is ignored.
            _calibrationPlaneRequest = CalibrationPlaneRequest.NO_REQUEST;
            setupMoveToSnapshotPosition(calibrationPlaneOrigin);
        }
    }

    /**
     * Set up the MoveToSnapshotPosition GUI
     * @param currentCalibrationPlaneOrigin Current calibration origin
     */
    private void setupMoveToSnapshotPosition(AlbevanPose currentCalibrationPlaneOrigin)
    {
        // The returned pose is the snapshot position expressed against the current calibration
        // origin.
        AlbevanPose relativeSnapshotPose = calculateSPFromSelectedToCurrentCalibration(currentCalibrationPlaneOrigin);

        try
        {
            // If conversion fails, no move controller is activated. An unreachable pose only warns
            // the user, any other robot request failure shows an error, and the finally block
            // clears loading in every case.
            Vector6D jointPositions = convertSnapshotPoseToJointPosition(relativeSnapshotPose);
            startMoveToSnapshotViewController(jointPositions);
        }
        catch(RobotPoseUnreachableException exception)
        {
            getLogger().warn(exception.getMessage(), exception);
            showWarning(CalibrationError.UNREACHABLE_SNAPSHOT_POSE);
        }
        catch(RobotRequestException exception)
        {
            getLogger().error(exception.getMessage(), exception);
            showError(CommonError.ROBOT_INTERACTION_ERROR);
        }
        finally
        {
            displayViewAsLoading(false);
        }
    }

    /**
     *
     * Equation to calculate the new Snapshot Position P2
     *   P1 is the snapshot position of the Selected Calibration
     *   O1 is the origin of the Selected Calibration
     *   O2 is the origin of the Current Calibration
     *   P1' is the snapshot position (O1^-1*P1) relative to O1, which is a constant value
     *   P2 is the new snapshot position (O2*(O1^-1*P1))
     *
     * @param currentCalibrationPlaneOrigin Current calibration origin
     */
    private AlbevanPose calculateSPFromSelectedToCurrentCalibration(AlbevanPose currentCalibrationPlaneOrigin)
    {
        // Example with pure translations: O1 at x=100 and P1 at x=150 give O1^-1*P1 at x=50. With
        // O2 at x=200, poseTrans yields P2 at x=250, the same offset from the new origin.
        PoseTransformationService poseTransformationService = new PoseTransformationService();
        AlbevanPose selectedCalibrationOriginInv = poseTransformationService.poseInv(_selectedCalibrationPlaneOrigin);
        // P1 comes from the selected calibration's Cartesian search pose.
        AlbevanPose selectedCalibrationSnapshotPose = new AlbevanPose(_selectedCalibrationData.getSearchPoseCartesian());
        AlbevanPose relativeSnapshotPose = poseTransformationService.poseTrans(selectedCalibrationOriginInv, selectedCalibrationSnapshotPose);
        AlbevanPose newSnapshotPose = poseTransformationService.poseTrans(currentCalibrationPlaneOrigin, relativeSnapshotPose);

        return newSnapshotPose;
    }

    /**
     * Converts the flange pose to a joint position using the RobotRequestExecutor
     * @return The joint position
     */
    private Vector6D convertSnapshotPoseToJointPosition(AlbevanPose relativeSnapshotPose)
            throws RobotRequestException
    {
        // The pose passed in is the absolute pose computed by
        // calculateSPFromSelectedToCurrentCalibration. The executor maps it to six joint values or
        // throws when the robot cannot reach it.
        return _robotRequestExecutor.convertFlangePoseToRobotJoint(relativeSnapshotPose);
    }

    /**
     * Starts the move to snapshot position with the given joint positions.
     */
    private void startMoveToSnapshotViewController(Vector6D jointPositions)
    {
        // The observer is added before activation, so any notification the move controller sends
        // while activating reaches this controller.
        _moveToSnapshotPositionViewController.addObserver(this);
        _moveToSnapshotPositionViewController.onActivated();

        // The joint values become the snapshot position for this step. The supervisor observer is
        // added afterwards so that snapshotPositionIgnored can end the step.
        _snapshotPositionRepository.setSnapshotPosition(jointPositions.toList());
        _snapshotPositionSupervisor.addObserver(this);
    }

    //
    // Private Action methods
    //

    /**
     * Requests the calibration plane origin for the selected calibration.
     * The response is handled by onCalibrationPlaneOriginReceived
     */
    private void onCalibrationSelected(CalibrationData selectedCalibration)
    {
        // Loading is shown first, because the view stays disabled until
        // setupMoveToSnapshotPosition finishes.
        displayViewAsLoading(true);
        _selectCalibrationViewController.unselectComponent();
        // The state and calibration data are set before the request, so they are in place when
        // onCalibrationPlaneOriginReceived handles the reply.
        _calibrationPlaneRequest = CalibrationPlaneRequest.SELECTED_CALIBRATION_PENDING;
        _selectedCalibrationData = selectedCalibration;
        getService().requestCalibrationPlaneOrigin(selectedCalibration.getVisionContext());
    }

    //
    // Private Helper methods
    //

    /** Add the component selection listener to the view. */
    private void addListeners()
    {
        _selectCalibrationViewController.getGridSelectionViewController().addPropertyChangeListener(this);
    }

    /** Remove the component selection listener from the view and the snapshot position observers. */
    private void removeListeners()
    {
        // Also drops the move and supervisor observers, which may still be registered if the step
        // is left while a move is in progress.
        _selectCalibrationViewController.getGridSelectionViewController().removePropertyChangeListener(this);
        _moveToSnapshotPositionViewController.removeObserver(this);
        _snapshotPositionSupervisor.removeObserver(this);
    }
}
