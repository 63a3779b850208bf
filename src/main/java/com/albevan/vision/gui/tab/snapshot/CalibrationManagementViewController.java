/*
 * Drives the calibration-management tab, which shows saved calibrations in a grid with add, delete
 * and move-to-snapshot buttons. Button clicks arrive through actionPerformed, and grid events
 * arrive through propertyChange, which enables or disables the delete and move buttons. On a
 * selection, the selected calibration's search joint pose is stored as the snapshot position and
 * the tab subscribes to the snapshot supervisor. Adding prompts for a feature name and asks the
 * service to create a calibration, while the move dialog controller is activated on demand and
 * torn down when the robot arrives or the dialog closes. A volatile flag, paired with loading
 * property events, keeps calibration reloads from overlapping.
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
import com.albevan.vision.error.model.VisionPopupOption;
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
public class CalibrationManagementViewController extends BaseSelectCalibrationViewController<CalibrationManagementView>
   implements CalibrationManagementServiceObserver, MoveToSnapshotPositionObserver, SnapshotPositionSupervisorObserver, ActionListener, PropertyChangeListener
{
   /**
    * Property names fired around a reload, always with old value false and new value true, so
    * every fire counts as a change to listeners.
    */
   public static final String LOADING_STARTED = "LoadingStarted";
   public static final String LOADING_ENDED = "LoadingEnded";

   /**
    * Base name handed to the keyboard prompt when a new calibration feature is named.
    */
   private final static String FEATURE_DEFAULT_BASE_NAME = "Calib";

   /**
    * Grid dimensions of 3 rows by 2 columns, giving six cells per page.
    */
   private final static int GRID_ROWS_COUNT = 3;
   private final static int GRID_COLUMNS_COUNT = 2;

   private final MoveToSnapshotPositionViewController _moveToSnapshotPositionViewController;
   private final TeachingSnapshotPositionRepository _snapshotPositionRepository;
   private final FeatureCreationKeyboard _featureCreationKeyboard;
   private final SnapshotPositionSupervisor _snapshotPositionSupervisor;
   private final RobotDataProvider _robotDataProvider;
   /**
    * True from the moment updateCalibrations starts a reload until onCalibrationUpdated or
    * onDeactivated clears it; while it is set, further reload requests are skipped.
    */
   private volatile boolean _isUpdating;

   @Inject
   public CalibrationManagementViewController(final CalibrationManagementView calibrationManagementView,
                                              final CalibrationManagementService CalibrationManagementService,
                                              FeatureCreationKeyboard featureCreationKeyboard,
                                              TeachingSnapshotPositionRepository snapshotPositionRepository,
                                              SnapshotPositionSupervisor snapshotPositionSupervisor,
                                              MoveToSnapshotPositionViewController moveToSnapshotPositionViewController,
                                              RobotDataProvider robotDataProvider)
   {
      super(calibrationManagementView, new GridSelectionViewController(calibrationManagementView.getGridSelectionView()), CalibrationManagementService);
      getView().setGridsize(GRID_ROWS_COUNT, GRID_COLUMNS_COUNT);
      // Invalid calibrations stay selectable, which is why propertyChange treats
      // onInvalidComponentSelected exactly like a normal selection, so they can still be deleted
      // or moved to.
      getGridSelectionViewController().setAreInvalidComponentsSelectable(true);
      _featureCreationKeyboard = featureCreationKeyboard;
      _snapshotPositionRepository = snapshotPositionRepository;
      _snapshotPositionSupervisor = snapshotPositionSupervisor;
      _moveToSnapshotPositionViewController = moveToSnapshotPositionViewController;
      _robotDataProvider = robotDataProvider;
      _isUpdating = false;
   }

   /**
    * The constructor always passes a CalibrationManagementService to super, so this cast holds.
    */
   protected CalibrationManagementService getCalibrationManagementService()
   {
      return (CalibrationManagementService) super.getService();
   }

   @Override
   public void onActivated()
   {
      super.onActivated();

      // The listeners are added on each activation and removed in onDeactivated, so activation and
      // deactivation must alternate, or each click would be handled more than once.
      getView().getAddCalibrationButton().addActionListener(this);
      getView().getDeleteCalibrationButton().addActionListener(this);
      getView().getMoveToSnapshotButton().addActionListener(this);

      // Every activation starts with no selection: delete and move are disabled and the supervisor
      // is not observed.
      setNoCalibrationSelected();
   }

   @Override
   public void onDeactivated()
   {
      getView().getAddCalibrationButton().removeActionListener(this);
      getView().getDeleteCalibrationButton().removeActionListener(this);
      getView().getMoveToSnapshotButton().removeActionListener(this);
      // Tearing down the move dialog and both observer registrations keeps callbacks away from the
      // hidden tab. Clearing _isUpdating lets the next activation reload, even if the previous
      // reload never reported back.
      _moveToSnapshotPositionViewController.onDeactivated();
      _moveToSnapshotPositionViewController.removeObserver(this);
      _snapshotPositionSupervisor.removeObserver(this);

      _isUpdating = false;

      super.onDeactivated();
   }

   @Override
   public void onCalibrationUpdated()
   {
      super.onCalibrationUpdated();
      // LOADING_ENDED is fired before the flag is cleared, so a listener that requests a reload
      // from this event is still skipped.
      firePropertyChange(LOADING_ENDED, false, true);
      _isUpdating = false;
   }

   @Override
   public void updateCalibrations()
   {
      // The selection state is cleared on every call, even when a reload is already running and
      // the call does nothing more.
      setNoCalibrationSelected();
      if(!_isUpdating)
      {
         _isUpdating = true;

         firePropertyChange(LOADING_STARTED, false, true);
         super.updateCalibrations();
      }
   }

   @Override
   public void onCalibrationComplete(CalibrationData calibrationData)
   {
      addCalibration(calibrationData);
   }

   public void onRobotOutsideSnapshotPosition()
   {
      // The move button is re-enabled only when a grid item is selected, because without a
      // selection no snapshot position has been stored by setCalibrationSelected.
      if(getGridSelectionViewController().hasAComponentBeenSelected())
      {
         getView().getMoveToSnapshotButton().setEnabled(true);
      }
      _moveToSnapshotPositionViewController.onRobotOutsideSnapshotPosition();
   }

   public void onRobotAtSnapshotPosition()
   {
      // The move screen learns of the arrival, so that it writes the robot speed back when its button
      // is released; then the move dialog is shut down and the button disabled.
      _moveToSnapshotPositionViewController.onRobotAtSnapshotPosition();
      _moveToSnapshotPositionViewController.onDeactivated();
      _moveToSnapshotPositionViewController.removeObserver(this);
      getView().getMoveToSnapshotButton().setEnabled(false);
   }

   /**
    * When the user closes the dialog, it is deactivated and unsubscribed, but the move button
    * keeps its current state, so the user can open the dialog again.
    */
   public void moveToSnapshotPositionClosed()
   {
      _moveToSnapshotPositionViewController.onDeactivated();
      _moveToSnapshotPositionViewController.removeObserver(this);
   }

   public void snapshotPositionIgnored()
   {
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      Object source = event.getSource();
      // Dispatch compares the source with each of the three buttons; events from any other source
      // fall through and are ignored.
      if(source.equals(getView().getAddCalibrationButton()))
      {
         onAddCalibrationButtonPressed();
      }
      else if(source.equals(getView().getDeleteCalibrationButton()))
      {
         onDeleteCalibrationButtonPressed();
      }
      else if(source.equals(getView().getMoveToSnapshotButton()))
      {
         onMoveToSnapshotButtonPressed();
      }
   }

   @Override
   public void propertyChange(PropertyChangeEvent propertyChangeEvent)
   {
      super.propertyChange(propertyChangeEvent);

      // Valid and invalid selections both enable the buttons, while a page change resets to the
      // no-selection state.
      if(propertyChangeEvent.getPropertyName().equals("onComponentSelected"))
      {
         setCalibrationSelected();
      }
      else if(propertyChangeEvent.getPropertyName().equals("onInvalidComponentSelected"))
      {
         setCalibrationSelected();
      }
      else if(propertyChangeEvent.getPropertyName().equals("onPageChanged"))
      {
         setNoCalibrationSelected();
      }
   }

   private void setCalibrationSelected()
   {
      getView().getDeleteCalibrationButton().setEnabled(true);
      getView().getMoveToSnapshotButton().setEnabled(true);
      CalibrationData calibration = getSelectedCalibration();
      // The selected calibration's search joint pose is stored in the repository as the current
      // snapshot position.
      _snapshotPositionRepository.setSnapshotPosition(calibration.getSearchPoseJoint());
      // Removing before adding keeps a single registration when the user picks another calibration
      // while the tab is already observing.
      _snapshotPositionSupervisor.removeObserver(this);
      _snapshotPositionSupervisor.addObserver(this);
   }

   private void setNoCalibrationSelected()
   {
      getView().getDeleteCalibrationButton().setEnabled(false);
      getView().getMoveToSnapshotButton().setEnabled(false);
      _snapshotPositionSupervisor.removeObserver(this);
   }

   private void onAddCalibrationButtonPressed()
   {
      // The grid selection is cleared and the buttons are disabled before the name prompt, so
      // nothing stays selected while a new calibration is being created.
      getGridSelectionViewController().unselectComponent();
      setNoCalibrationSelected();
      getFeatureNameToStartWizard();
   }

   private void onMoveToSnapshotButtonPressed()
   {
      boolean isRobotRunning;

      try
      {
         // If the readiness query throws, the error is logged and a robot interaction error is
         // shown. If the robot is not ready, a robot-not-running message is shown. Only when both
         // checks pass is the dialog activated with this tab as observer.
         isRobotRunning = _robotDataProvider.isRobotReady();
      }
      catch(RobotDataException exception)
      {
         getLogger().error(exception.getMessage(), exception);
         ErrorUtils.showMessage(CommonError.ROBOT_INTERACTION_ERROR);
         return;
      }

      if(!isRobotRunning)
      {
         ErrorUtils.showMessage(CameraHomeError.ROBOT_NOT_RUNNING);
         return;
      }

      _moveToSnapshotPositionViewController.addObserver(this);
      _moveToSnapshotPositionViewController.onActivated();
   }

   private void getFeatureNameToStartWizard()
   {
      // Only onOk is overridden, so the wizard starts only once a name is confirmed.
      KeyboardInputCallback<String> keyboardCallback = new KeyboardInputCallback<String>()
      {
         @Override
         public void onOk(String featureName)
         {
            startCalibrationWizard(featureName);
         }
      };

      _featureCreationKeyboard.promptForFeatureName(
         FEATURE_DEFAULT_BASE_NAME, getView().getAddCalibrationButton(), keyboardCallback);
   }

   private void startCalibrationWizard(String featureName)
   {
      try
      {
         // The service is told whether the grid already holds any valid calibration. An
         // IOException is logged as a warning and reported to the user as a vision server
         // connection error.
         getCalibrationManagementService().createCalibration(featureName, hasValidCalibrations());
      }
      catch(IOException ex)
      {
         getLogger().warn(ex.getMessage(), ex);
         ErrorUtils.showMessage(CamLocateError.VISION_SERVER_CONNECTION_ERROR);
      }
   }

   private boolean hasValidCalibrations()
   {
      return getGridSelectionViewController().hasValidComponents();
   }

   private void onDeleteCalibrationButtonPressed()
   {
      VisionPopupOption answer = ErrorUtils.showWarningMessage(CameraHomeError.CONFIRM_DELETE_SNAPSHOT_POSITION,
                                                               VisionPopupOption.DELETE_SNAPSHOT_POSITION, VisionPopupOption.CANCEL);
      // Deletion proceeds only on the explicit delete answer; cancel or any other answer leaves
      // everything unchanged.
      if(answer.equals(VisionPopupOption.DELETE_SNAPSHOT_POSITION))
      {
         // setNoCalibrationSelected only disables the buttons and unsubscribes, without clearing
         // the grid selection, so getSelectedCalibration on the next line still returns the
         // calibration whose snapshot feature name is deleted.
         setNoCalibrationSelected();
         deleteCalibration(getSelectedCalibration().getSnapshotPositionFeatureName());
      }
   }
}
