/*
 * Runs the camera-calibration step of the wizard. On activation it shows the snapshot, registers
 * the cancel button and the calibration-program observer, and after a short delay asks the service
 * to find the grid. Once a grid is found, its type goes to the robot script program, which is then
 * started and sends CalibrationProgramState values back through update; each state sets the
 * waiting text, the annotated image or the pose count. Results leave through the action delegate:
 * completion with the model data and the pose images, or cancellation when there is no grid, an
 * error, empty data or a user cancel. onDeactivated removes what onActivated adds, so the two must
 * stay paired.
 */
package com.albevan.vision.calibration.wizard.calibratingCamera;

import com.google.inject.Inject;
import com.albevan.vision.calibration.GridType;
import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.calibration.stateMachine.programState.CalibrationProgramState;
import com.albevan.vision.calibration.ur.script.URScriptCalibrationProgram;
import com.albevan.vision.calibration.wizard.CalibrationWizardContentViewController;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CalibrationScriptError;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CalibratingCameraViewController extends CalibrationWizardContentViewController<CalibratingCameraView, CalibratingCameraService> implements CalibratingCameraServiceObserver, Observer
{
//    EXTERNAL PARAMETERS
    private static final int TOTAL_POSES = 36;
    /**
     * Polling period for waitForProgramToStop: the first check runs at once, then one every 250 ms
     * until the service reports the program stopped.
     */
    private static final int DELAY_BETWEEN_PROGRAM_STOPPED_CHECKS_MS = 250;
    /**
     * Wait before the grid search runs on its own background thread.
     */
    private static final int DELAY_BEFORE_FIND_CALIBRATION_GRID_MS = 200;

//    INTERNAL OBJECTS
    private final ImageViewController _imageViewController;
    private final URScriptCalibrationProgram _calibrationProgram;
    private final CalibratingCameraActionDelegate _actionDelegate;

//    MISC
    private int _picturesTaken;
//    CONSTRUCTORS
    @Inject
    public CalibratingCameraViewController(CalibratingCameraService calibratingCameraService, CalibratingCameraActionDelegate actionDelegate, ImageViewController imageViewController, URScriptCalibrationProgram calibrationProgram)
    {
        // The view wraps the image controller's own view.
        super(new CalibratingCameraView(imageViewController.getView()), calibratingCameraService);
        this._imageViewController = imageViewController;
        this._calibrationProgram = calibrationProgram;
        this._actionDelegate = actionDelegate;
    }
//    PUBLIC METHODS
    @Override
    public void onActivated()
    {
        super.onActivated();
        _imageViewController.onActivated();
        _imageViewController.displayViewAsLoading(true);
        showSnapshotImage();
        getView().resetCalibrationPosesGrid();
        // Listeners are registered before the grid search starts, so the program observer is in
        // place before onGridFound can start the program.
        addListeners();
        // Cancel stays disabled until the program reports STARTED, where updateCalibrationState
        // enables it.
        getView().setCancelButtonEnabled(false);
        findCalibrationGrid();
    }


    @Override
    public void onDeactivated()
    {
        super.onDeactivated();
        _imageViewController.onDeactivated();
        removeListeners();
        getView().resetCalibrationPosesGrid();
    }


    public String getTitle()
    {
        return VisionI18nManager.translate("Wizard.Calibration.Calibrating.Title");
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        Object source = actionEvent.getSource();

        // Only the cancel button is registered with this listener, so any other source is ignored.
        if (source.equals(this.getView().getCancelButton()))
        {
            onCancelButtonPressed();
        }
    }

    @Override
    public void onGridFound(GridType gridType)
    {
        showSnapshotAnnotatedImage();
        // The grid type is set before start() so the program runs with the grid that was just
        // detected.
        _calibrationProgram.setCalibrationGridType(gridType);
        startCalibrationProgram();
    }

    @Override
    public void onGridNotFound()
    {
        // Without a grid the calibration cannot run, so the wizard is told this step was canceled.
        _actionDelegate.onCameraCalibrationCanceled();
    }

    @Override
    public void update(Observable observable, Object o)
    {
        // The cast assumes every notification comes from the calibration program and carries a
        // CalibrationProgramState; any other argument throws ClassCastException.
        CalibrationProgramState state = (CalibrationProgramState) o;
        updateCalibrationState(state);
    }

    //    PRIVATE METHODS
    private void findCalibrationGrid()
    {
        getView().setWaitingIndicatorText(VisionI18nManager.translate("Wizard.Calibration.Step.FindingGrid"));
        scheduleFindCalibrationGridTask();
    }

    private void scheduleFindCalibrationGridTask()
    {
        // Each call creates a new single-thread executor. Calling shutdown right after schedule
        // still lets the delayed task run once under the default policy, and after that the thread
        // ends.
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
        executorService.schedule(new Runnable()
            {
                @Override
                public void run()
                {
                    // Runs on the executor thread, and the service answers through onGridFound or
                    // onGridNotFound.
                    getService().findCalibrationGrid();
                }
            }
            , DELAY_BEFORE_FIND_CALIBRATION_GRID_MS, TimeUnit.MILLISECONDS);
        executorService.shutdown();
    }

    private void onCancelButtonPressed()
    {
        // The button is disabled first, so repeated presses cannot send more stop requests or
        // start more polling timers.
        getView().setCancelButtonEnabled(false);
        getView().setWaitingIndicatorText(VisionI18nManager.translate("Wizard.Calibration.Canceling"));
        getService().requestProgramStop();
        waitForProgramToStop();
    }

    private void waitForProgramToStop()
    {
        final CalibratingCameraViewController calibratingCameraViewController = this;
        // A dedicated timer thread keeps polling until a check sees the program stopped, and then
        // the task and the timer are both canceled.
        final Timer timer = new Timer();

        final TimerTask checkIfProgramStopped = new TimerTask()
            {
                @Override
                public void run()
                {
                    if (getService().isProgramStopped())
                    {
                        _calibrationProgram.stopMonitoring();
                        // The observer is removed here so that state changes sent while the
                        // program winds down no longer reach updateCalibrationState after the
                        // cancel.
                        _calibrationProgram.deleteObserver(calibratingCameraViewController);
                        _actionDelegate.onCameraCalibrationCanceled();
                        // This cancels this task and its timer, so no further checks run.
                        this.cancel();
                        timer.cancel();
                    }
                }
            };
        timer.schedule(checkIfProgramStopped, 0, DELAY_BETWEEN_PROGRAM_STOPPED_CHECKS_MS);
    }

    private void addListeners()
    {
        getView().getCancelButton().addActionListener(this);
        _calibrationProgram.addObserver(this);
    }

    private void removeListeners()
    {
        getView().getCancelButton().removeActionListener(this);
        _calibrationProgram.deleteObserver(this);
    }

    private void showSnapshotAnnotatedImage()
    {
        getView().showSingleImage();
        BufferedImage annotatedGridImage = getService().getAnnotatedImage();
        getView().setImage(annotatedGridImage);
    }

    private void showSnapshotImage()
    {
        getView().showSingleImage();
        BufferedImage snapshotImage = getService().getSnapshotImage();
        getView().setImage(snapshotImage);
    }

    private void startCalibrationProgram()
    {
        _calibrationProgram.start();
    }

    private void addAnnotatedGridImage()
    {
        BufferedImage annotatedGridImage = getService().getAnnotatedImage();
        getView().addAnnotatedGridImage(annotatedGridImage);
    }

    private BaseError getScriptError()
    {
        // The script reports its result code in the URScript comment. Any Number is truncated by
        // intValue (3.0 becomes code 3), and anything else, including null, gives the
        // unhandled-script error.
        Object errorCode = _calibrationProgram.getURScriptComment();

        if (errorCode instanceof Number)
        {
            return CalibrationScriptError.getErrorFromCode(((Number) errorCode).intValue());
        }

        return CalibrationScriptError.UNHANDLED_CALIBRATION_SCRIPT_ERROR;
    }

    private void updateCalibrationState(CalibrationProgramState calibrationProgramState)
    {
        // Each state changes only the waiting text, the image or the pose counter, and states that
        // are not listed fall to default and are ignored.
        switch (calibrationProgramState)
        {
            case STARTED:
            {
                getView().setCancelButtonEnabled(true);
                showSnapshotAnnotatedImage();
                break;
            }
            case AUTO_FOCUS_IN_PROGRESS:
            {
                getView().setWaitingIndicatorText(VisionI18nManager.translate("Wizard.Calibration.Step.Focusing"));
                break;
            }
            case DELTA_X_IN_PROGRESS:
            {
                getView().setWaitingIndicatorText(VisionI18nManager.translate("Wizard.Calibration.Step.Centering"));
                break;
            }
            // The centering and per-axis delta states only refresh the annotated snapshot.
            case DELTA_X_DONE:
            case DELTA_Y_IN_PROGRESS:
            case DELTA_Y_DONE:
            case DELTA_Z_IN_PROGRESS:
            case DELTA_Z_DONE:
            case DELTA_RX_IN_PROGRESS:
            case DELTA_RX_DONE:
            case DELTA_RY_IN_PROGRESS:
            case DELTA_RY_DONE:
            case DELTA_RZ_IN_PROGRESS:
            case DELTA_RZ_DONE:
            case CENTERING_IN_PROGRESS:
            case CENTERING_NEW_STEP:
            case CENTERING_DONE:
            {
                showSnapshotAnnotatedImage();
                break;
            }
            case CALIBRATING_IN_PROGRESS:
            {
                getView().setWaitingIndicatorText(VisionI18nManager.translate("Wizard.Calibration.Step.GeneratingPoses"));
                // The counter is reset only here, when pose generation starts, and validation
                // keeps counting from where calibration stopped.
                _picturesTaken = 0;
                break;
            }
            case NEW_CALIBRATION_POSE:
            {
                _picturesTaken++;
                getView().showCalibrationPosesGrid();
                // For example, the third NEW_CALIBRATION_POSE after CALIBRATING_IN_PROGRESS shows
                // "(3/36)". The denominator is always TOTAL_POSES and the count is not checked
                // against it.
                getView().setWaitingIndicatorText(VisionI18nManager.translate("Wizard.Calibration.Step.Calibrating") + String.format(" (%s/%s)", _picturesTaken, TOTAL_POSES));
                addAnnotatedGridImage();
                break;
            }
            case VALIDATING_IN_PROGRESS:
            {
                // The counter is not reset, so after 20 calibration poses this shows "(20/36)" and
                // the first validation pose shows "(21/36)".
                getView().setWaitingIndicatorText(VisionI18nManager.translate("Wizard.Calibration.Step.Validating") + String.format(" (%s/%s)", _picturesTaken, TOTAL_POSES));
                break;
            }
            case NEW_VALIDATION_POSE:
            {
                _picturesTaken++;
                getView().setWaitingIndicatorText(VisionI18nManager.translate("Wizard.Calibration.Step.Validating") + String.format(" (%s/%s)", _picturesTaken, TOTAL_POSES));
                addAnnotatedGridImage();
                break;
            }
            case DONE_SUCCESS:
            {
                onDoneSuccess();
                break;
            }
            case DONE_WARNING:
            {
                // A warning only shows the message: the step neither completes nor cancels here.
                ErrorUtils.showMessage(getScriptError());
                break;
            }
            case DONE_ERROR:
            {
                ErrorUtils.showMessage(getScriptError());
                // An error shows the message first and then cancels the step.
                _actionDelegate.onCameraCalibrationCanceled();
                break;
            }
            default:
            {
                break;
            }
        }
    }

    private void onDoneSuccess()
    {
        VisionContextCalibration data = getService().getCalibrationData(getModelData().getSnapshotPositionFeatureName());
        // Calibration data with an empty raw context is reported as a communication error and the
        // step is canceled, so empty data is never stored in the model.
        if (data.getContextRaw().isEmpty())
        {
            getLogger().error("Empty calibration data");
            onCommunicationError();
            _actionDelegate.onCameraCalibrationCanceled();
        }
        else
        {
            // The data is stored in the model before the delegate receives that model, so the next
            // step sees it.
            getModelData().getCalibrationData().setData(data);
            _actionDelegate.onCameraCalibrationComplete(getModelData(), getCalibrationPosesImages());
        }
    }

    private ArrayList<BufferedImage> getCalibrationPosesImages()
    {
        // These are the images the view collected through addAnnotatedGridImage, one for each
        // calibration or validation pose.
        return getView().getCalibrationPosesImages();
    }

}
