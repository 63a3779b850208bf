/*
 * Drives the step where the user aligns the camera and then starts calibration. Activation
 * disables the buttons, starts the live image, attaches listeners, resets the vision server,
 * begins auto-calibration, sends the grid for the robot type and starts monitoring the align
 * program, then re-enables the buttons; deactivation detaches listeners, stops live mode and stops
 * monitoring. Holding the align button runs the align program and releasing it requests a program
 * stop through the dashboard. When the align program reports a pose, the robot position supervisor
 * watches it and the align button is disabled while the robot is there; error and warning end
 * states are shown as messages.
 */
package com.albevan.vision.calibration.wizard.readyToCalibrateCamera;

import com.google.inject.Inject;
import com.albevan.vision.PositionMonitor.RobotPoseObserver;
import com.albevan.vision.PositionMonitor.RobotPositionSupervisor;
import com.albevan.vision.calibration.alignment.stateMachine.programState.AlignCameraProgramState;
import com.albevan.vision.calibration.script.AlignCameraProgramObserver;
import com.albevan.vision.calibration.script.URScriptAlignCameraProgram;
import com.albevan.vision.calibration.wizard.CalibrationWizardContentViewController;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.AlignmentScriptError;
import com.albevan.vision.error.model.CalibrationError;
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

public class ReadyToCalibrateCameraViewController
   extends CalibrationWizardContentViewController<ReadyToCalibrateCameraView, ReadyToCalibrateCameraService>
   implements ReadyToCalibrateCameraServiceObserver, MouseListener, Observer, RobotPoseObserver, AlignCameraProgramObserver
{
   private final ReadyToCalibrateCameraActionDelegate _actionDelegate;
   private final URScriptAlignCameraProgram _programAlignCameraToAxis;
   private final ImageViewController _imageViewController;
   private final RobotModel.RobotType _robotType;
   private final RobotPositionSupervisor _robotPositionSupervisor;

   @Inject
   public ReadyToCalibrateCameraViewController(ReadyToCalibrateCameraService readyToCalibrateCameraService,
                                               ReadyToCalibrateCameraActionDelegate actionDelegate,
                                               ImageViewController imageViewController,
                                               URScriptAlignCameraProgram programAlignCameraToAxis,
                                               RobotModel.RobotType robotType,
                                               RobotPositionSupervisor robotPositionSupervisor)
   {
      // The view is built around the image controller's own view, so the live image shown in the
      // step is the one this controller drives.
      super(new ReadyToCalibrateCameraView(imageViewController.getView()), readyToCalibrateCameraService);
      _actionDelegate = actionDelegate;
      _imageViewController = imageViewController;
      _programAlignCameraToAxis = programAlignCameraToAxis;
      _robotType = robotType;
      _robotPositionSupervisor = robotPositionSupervisor;
      // The three image tools are registered once, at construction, not on each activation.
      _imageViewController.registerImageTool(MachineVisionControlViewController.class);
      _imageViewController.registerImageTool(CameraSettingsViewController.class);
      _imageViewController.registerImageTool(MoveRobotViewController.class);
   }

   @Override
   public void onActivated()
   {
      super.onActivated();
      // Each of the server requests below catches its own IOException, so the buttons are
      // re-enabled at the end even when one of them fails that way.
      displayViewAsLoading(true);
      _imageViewController.onActivated();
      _imageViewController.startLiveMode();
      // Listeners are attached before monitoring starts, so state changes the align program
      // reports once monitoring runs reach this controller.
      addListeners();
      getService().resetServerState();
      getService().beginAutoCalib();
      getService().initializeCalibrationGrid(_robotType);
      _programAlignCameraToAxis.startMonitoring();
      displayViewAsLoading(false);
   }

   public boolean shouldDisplayPreviousButton()
   {
      return true;
   }

   @Override
   public void onDeactivated()
   {
      super.onDeactivated();
      // Detaches the same listeners that activation attached, plus the position supervisor
      // observer that a reported alignment pose may have added.
      removeListeners();
      _imageViewController.stopLiveMode();
      _imageViewController.onDeactivated();
      _programAlignCameraToAxis.stopMonitoring();
   }

   @Override
   public void displayViewAsLoading(boolean isLoading)
   {
      getView().getAlignToAxisButton().setEnabled(!isLoading);
      getView().getCalibrateButton().setEnabled(!isLoading);
      _imageViewController.displayViewAsLoading(isLoading);
   }

   public String getTitle()
   {
      return VisionI18nManager.translate("Wizard.Calibration.Define.Title");
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      Object source = event.getSource();
      // Only the calibrate button's action is handled; events from any other source are ignored.
      if (source.equals(getView().getCalibrateButton())) {
         onCalibrateButtonPressed();
      }
   }

   @Override
   public void mouseClicked(MouseEvent mouseEvent)
   {

   }

   @Override
   public void mousePressed(MouseEvent mouseEvent)
   {
      // Press and release form a pair: press starts the align program and release requests a
      // program stop, so the program runs only while the button is held.
      if (mouseEvent.getSource().equals(getView().getAlignToAxisButton())) {
         _programAlignCameraToAxis.alignCameraToRightAngles();
      }
   }

   @Override
   public void mouseReleased(MouseEvent mouseEvent)
   {
      if (mouseEvent.getSource().equals(getView().getAlignToAxisButton())) {
         getService().requestProgramStop();
      }
   }

   @Override
   public void mouseEntered(MouseEvent mouseEvent)
   {

   }

   @Override
   public void mouseExited(MouseEvent mouseEvent)
   {

   }

   @Override
   public void update(Observable observable, Object object)
   {
      // The update argument is cast directly, so anything other than an AlignCameraProgramState
      // passed to it throws ClassCastException.
      AlignCameraProgramState programState = (AlignCameraProgramState) object;
      switch (programState) {
         // Both error and warning end states read the script comment as a numeric error code and
         // show the matching message; all other states are ignored.
         case DONE_ERROR:
         case DONE_WARNING:
            Object urScriptComment = _programAlignCameraToAxis.getURScriptComment();
            // The script comment must be a Number; its intValue, with any fraction truncated,
            // selects the AlignmentScriptError.
            AlignmentScriptError error = AlignmentScriptError.getErrorFromCode(((Number) urScriptComment).intValue());
            ErrorUtils.showMessage(error);
            break;
      }
   }

   private void onCalibrateButtonPressed()
   {
      // The align button is disabled before the delegate is told calibration started, so it cannot
      // be used from this step afterwards.
      getView().getAlignToAxisButton().setEnabled(false);
      _actionDelegate.onCameraCalibrationStarted(getModelData());
   }

   private void addListeners()
   {
      getView().getCalibrateButton().addActionListener(this);
      getView().getAlignToAxisButton().addMouseListener(this);
      _programAlignCameraToAxis.addProgramObserver(this);
      // Two separate registrations: the program observer receives poses and errors, while the
      // Observable registration feeds state changes to update.
      _programAlignCameraToAxis.addObserver(this);
   }

   private void removeListeners()
   {
      getView().getCalibrateButton().removeActionListener(this);
      getView().getAlignToAxisButton().removeMouseListener(this);
      _programAlignCameraToAxis.removeProgramObserver(this);
      // Called on every deactivation, even if no alignment pose was ever reported and this
      // controller was never added to the supervisor.
      _robotPositionSupervisor.removeObserver(this);
      _programAlignCameraToAxis.deleteObserver(this);
   }

   public void onRobotAtMonitoredPose()
   {
      // Called by the position supervisor; while the robot is at the monitored pose there is
      // nothing to align, so the button is disabled.
      getView().getAlignToAxisButton().setEnabled(false);
   }

   public void onRobotOutsideMonitoredPose()
   {
      getView().getAlignToAxisButton().setEnabled(true);
   }

   public void onAlignmentPoseSet(List<Double> alignmentPose)
   {
      // An empty pose leaves the supervisor unchanged and unobserved, so the align button is then
      // not toggled by the robot's position.
      if (!alignmentPose.isEmpty()) {
         _robotPositionSupervisor.setMonitoredPose(alignmentPose);
         _robotPositionSupervisor.addObserver(this);
      }
   }

   public void onAlignProgramError(Exception exception)
   {
      // The exception is logged in full, while the user sees only the generic
      // unable-to-send-request message.
      getLogger().error(exception.getMessage(), exception);
      ErrorUtils.showMessage(CalibrationError.UNABLE_TO_SEND_REQUEST);
   }
}
