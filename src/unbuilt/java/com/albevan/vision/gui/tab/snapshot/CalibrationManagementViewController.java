/*
 * Controller for the calibrations tab. While the tab is active it listens to the view's buttons
 * and tracks grid selection. A selection enables delete and move and stores the selected
 * calibration's search pose in the snapshot-position repository. The add button prompts for a
 * feature name and then starts the wizard through the service, whose completion returns via
 * onCalibrationComplete. The move button checks robot readiness before opening the
 * move-to-snapshot controller, and the delete button asks for confirmation first. A volatile flag
 * plus LOADING_STARTED and LOADING_ENDED events bracket each calibration reload, so a second
 * reload request is skipped while one is running.
 */
package com.albevan.vision.gui.tab.snapshot;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.calibration.gui.common.BaseSelectCalibrationViewController;
import com.albevan.vision.core.robot.RobotDataException;
import com.albevan.vision.core.robot.RobotDataProvider;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.CameraHomeError;
import com.albevan.vision.error.model.CommonError;
import com.albevan.vision.error.model.PopupOption;
import com.albevan.vision.gui.GridSelectionViewController;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionObserver;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionViewController;
import com.albevan.vision.gui.wizard.snapshotPosition.SnapshotPositionSupervisor;
import com.albevan.vision.snapshotPosition.SnapshotPositionSupervisorObserver;
import com.albevan.vision.snapshotPosition.TeachingSnapshotPositionRepository;
import com.albevan.vision.ur.features.creation.FeatureCreationKeyboard;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

@Singleton
public class CalibrationManagementViewController extends
        BaseSelectCalibrationViewController<CalibrationManagementView> implements
        CalibrationManagementServiceObserver, MoveToSnapshotPositionObserver,
        SnapshotPositionSupervisorObserver, ActionListener, PropertyChangeListener {

	/**
	 * Property names fired around a reload: LOADING_STARTED when updateCalibrations starts one and
	 * LOADING_ENDED from onCalibrationUpdated.
	 */
	public static final String LOADING_STARTED = "LoadingStarted";
	public static final String LOADING_ENDED = "LoadingEnded";
	
    /**
     * Base name offered to the feature-name keyboard prompt.
     */
    private static final String FEATURE_DEFAULT_BASE_NAME = "Calib";
    private static final int GRID_ROWS_COUNT = 3;
    private static final int GRID_COLUMNS_COUNT = 2;

    private final MoveToSnapshotPositionViewController _moveToSnapshotPositionViewController;
    private final TeachingSnapshotPositionRepository _snapshotPositionRepository;
    private final FeatureCreationKeyboard _featureCreationKeyboard;
    private final SnapshotPositionSupervisor _snapshotPositionSupervisor;
    private final RobotDataProvider _robotDataProvider;
    /**
     * True from the start of a reload until onCalibrationUpdated or onDeactivated; volatile so
     * that a write on one thread is visible to others.
     */
    private volatile boolean _isUpdating;

    @Inject
    public CalibrationManagementViewController(CalibrationManagementView calibrationManagementView,
            CalibrationManagementService CalibrationManagementService,
            FeatureCreationKeyboard featureCreationKeyboard,
            TeachingSnapshotPositionRepository snapshotPositionRepository,
            SnapshotPositionSupervisor snapshotPositionSupervisor,
            MoveToSnapshotPositionViewController MoveToSnapshotPositionViewController,
            RobotDataProvider robotDataProvider) {
        // The grid controller wraps the view's own grid, so selection and page events refer to the
        // widgets actually shown.
        super(calibrationManagementView, new GridSelectionViewController(
                calibrationManagementView.getGridSelectionView()), CalibrationManagementService);

        // Replaces the view's grid dimensions with this controller's 3 by 2 constants.
        getView().setGridsize(GRID_ROWS_COUNT, GRID_COLUMNS_COUNT);
        // Invalid calibrations can be selected too; propertyChange treats that selection like a
        // valid one and enables delete and move.
        getGridSelectionViewController().setAreInvalidComponentsSelectable(true);

        _featureCreationKeyboard = featureCreationKeyboard;
        _snapshotPositionRepository = snapshotPositionRepository;
        _snapshotPositionSupervisor = snapshotPositionSupervisor;
        _moveToSnapshotPositionViewController = MoveToSnapshotPositionViewController;
        _robotDataProvider = robotDataProvider;
        _isUpdating = false;
    }

    protected CalibrationManagementService getCalibrationManagementService() {
        return (CalibrationManagementService) super.getService();
    }

    @Override
    public void onActivated() {
        super.onActivated();

        getView().getAddCalibrationButton().addActionListener(this);
        getView().getDeleteCalibrationButton().addActionListener(this);
        getView().getMoveToSnapshotButton().addActionListener(this);

        // Each activation starts with nothing selected, which disables delete and move and
        // detaches from the snapshot supervisor.
        setNoCalibrationSelected();
    }

    @Override
    public void onDeactivated() {
        getView().getAddCalibrationButton().removeActionListener(this);
        getView().getDeleteCalibrationButton().removeActionListener(this);
        getView().getMoveToSnapshotButton().removeActionListener(this);

        // Closes any open move-to-snapshot controller and detaches from it and from the
        // supervisor, so that no callbacks arrive while inactive. Clearing _isUpdating lets the
        // next activation reload even if a reload never reported completion.
        _moveToSnapshotPositionViewController.onDeactivated();
        _moveToSnapshotPositionViewController.removeObserver(this);
        _snapshotPositionSupervisor.removeObserver(this);
        _isUpdating = false;

        super.onDeactivated();
    }

    @Override
    public void onCalibrationUpdated() {
        super.onCalibrationUpdated();
        // Ends the loading bracket and clears the flag, so the next updateCalibrations call starts
        // a reload.
        firePropertyChange(LOADING_ENDED, false, true);
        _isUpdating = false;
    }

    @Override
    public void updateCalibrations() {
        // The selection is cleared on every call, even when a reload is already running and this
        // call does nothing else.
        setNoCalibrationSelected();
        // Example: two calls before onCalibrationUpdated mean the first fires LOADING_STARTED and
        // reloads, while the second only clears the selection.
        if (!_isUpdating) {
            _isUpdating = true;
            firePropertyChange(LOADING_STARTED, false, true);
            super.updateCalibrations();
        }
    }

    @Override
    public void onCalibrationComplete(CalibrationData calibrationData) {
        addCalibration(calibrationData);
    }

    @Override
    public void onRobotOutsideSnapshotPosition() {
        // Move is re-enabled only if a calibration is selected; this controller only listens to
        // the supervisor while a selection exists.
        if (getGridSelectionViewController().hasAComponentBeenSelected()) {
            getView().getMoveToSnapshotButton().setEnabled(true);
        }
    }

    @Override
    public void onRobotAtSnapshotPosition() {
        // Once the robot reaches the pose, the move-to-snapshot controller is closed and released,
        // and move is disabled because there is nowhere left to move.
        _moveToSnapshotPositionViewController.onDeactivated();
        _moveToSnapshotPositionViewController.removeObserver(this);
        getView().getMoveToSnapshotButton().setEnabled(false);
    }

    @Override
    public void moveToSnapshotPositionClosed() {
        // Detaching here means the move-to-snapshot controller no longer calls back until the next
        // move press adds this observer again.
        _moveToSnapshotPositionViewController.onDeactivated();
        _moveToSnapshotPositionViewController.removeObserver(this);
    }

    @Override
    public void snapshotPositionIgnored() {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        // Dispatches by the event source; events from any other source are ignored.
        if (source.equals(getView().getAddCalibrationButton())) {
            onAddCalibrationButtonPressed();
        } else if (source.equals(getView().getDeleteCalibrationButton())) {
            onDeleteCalibrationButtonPressed();
        } else if (source.equals(getView().getMoveToSnapshotButton())) {
            onMoveToSnapshotButtonPressed();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // The base class handles every event before the button state is updated here.
        super.propertyChange(propertyChangeEvent);
        if (propertyChangeEvent.getPropertyName().equals("onComponentSelected")) {
            setCalibrationSelected();
        } else if (propertyChangeEvent.getPropertyName().equals("onInvalidComponentSelected")) {
            setCalibrationSelected();
        } else if (propertyChangeEvent.getPropertyName().equals("onPageChanged")) {
            // Changing the grid page drops the selection, disabling delete and move.
            setNoCalibrationSelected();
        }
    }

    private void setCalibrationSelected() {
        getView().getDeleteCalibrationButton().setEnabled(true);
        getView().getMoveToSnapshotButton().setEnabled(true);

        CalibrationData calibration = getSelectedCalibration();
        // The selected calibration's search-pose joint position becomes the snapshot position.
        _snapshotPositionRepository.setSnapshotPosition(calibration.getSearchPoseJoint());

        // Removing before adding keeps this controller registered only once when the selection
        // moves from one calibration to another.
        _snapshotPositionSupervisor.removeObserver(this);
        _snapshotPositionSupervisor.addObserver(this);
    }

    private void setNoCalibrationSelected() {
        getView().getDeleteCalibrationButton().setEnabled(false);
        getView().getMoveToSnapshotButton().setEnabled(false);

        // With nothing selected, supervisor callbacks stop, so onRobotOutsideSnapshotPosition
        // cannot re-enable move.
        _snapshotPositionSupervisor.removeObserver(this);
    }

    private void onAddCalibrationButtonPressed() {
        // The grid selection is cleared before the prompt, so the new calibration starts with no
        // selection active.
        getGridSelectionViewController().unselectComponent();
        setNoCalibrationSelected();
        getFeatureNameToStartWizard();
    }

    private void onMoveToSnapshotButtonPressed() {
    	boolean isRobotRunning;
		try {
			// If the readiness query fails, the error is logged, a generic robot interaction error
			// is shown and no move controller is opened.
			isRobotRunning = _robotDataProvider.isRobotReady();
		} catch (RobotDataException exception) {
			getLogger().error(exception.getMessage(), exception);
			ErrorUtils.showMessage(CommonError.ROBOT_INTERACTION_ERROR);
			return;
		}
		
    	// A robot that is not ready gets an error message, and the move controller is not opened.
    	if (!isRobotRunning) {
    		ErrorUtils.showMessage(CameraHomeError.ROBOT_NOT_RUNNING);
    		return;
    	}    	
    		
        // The observer is registered before activation so that callbacks raised during activation
        // reach this controller.
        _moveToSnapshotPositionViewController.addObserver(this);
        _moveToSnapshotPositionViewController.onActivated();
    }

    private void getFeatureNameToStartWizard() {
        // Only onOk is overridden, so dismissing the prompt starts no wizard.
        KeyboardInputCallback<String> keyboardCallback = new KeyboardInputCallback<String>() {

            @Override
            public void onOk(String featureName) {
                startCalibrationWizard(featureName);
            }
        };
        _featureCreationKeyboard.promptForFeatureName(FEATURE_DEFAULT_BASE_NAME, getView()
                .getAddCalibrationButton(), keyboardCallback);
    }

    private void startCalibrationWizard(String featureName) {
        try {
            // hasValidCalibrations is evaluated when the name is confirmed and tells the wizard
            // whether valid calibrations already exist in the grid.
            getCalibrationManagementService().createCalibration(featureName, hasValidCalibrations());
        } catch (IOException ex) {
            // A failure to start the wizard is logged and shown as a vision server connection
            // error.
            getLogger().warn(ex.getMessage(), ex);
            ErrorUtils.showMessage(CamLocateError.VISION_SERVER_CONNECTION_ERROR);
        }
    }

    private boolean hasValidCalibrations() {
        return getGridSelectionViewController().hasValidComponents();
    }

    private void onDeleteCalibrationButtonPressed() {
        PopupOption answer = ErrorUtils.showWarningMessage(CameraHomeError.CONFIRM_DELETE_SNAPSHOT_POSITION, PopupOption.DELETE_SNAPSHOT_POSITION, PopupOption.CANCEL);
        // Any answer other than the delete option leaves the selection and buttons unchanged.
        if (answer.equals(PopupOption.DELETE_SNAPSHOT_POSITION)) {
            // setNoCalibrationSelected only disables buttons and detaches from the supervisor, so
            // getSelectedCalibration still returns the calibration the user confirmed.
            setNoCalibrationSelected();
            deleteCalibration(getSelectedCalibration().getSnapshotPositionFeatureName());
        }
    }
}
