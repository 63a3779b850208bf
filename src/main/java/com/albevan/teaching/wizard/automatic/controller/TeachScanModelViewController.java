/*
 * Runs the wizard step where the user scans an object to measure a model. The scan button either
 * starts a measuring program through the URScript service or, if one is already running, cancels
 * it. The service then reports back through observer callbacks, which update the progress panel,
 * the displayed image and the action delegate. Activation registers this controller as a realtime
 * listener and as a service observer, then starts live mode; deactivation undoes each of these and
 * also stops service monitoring. reset() is the shared exit path for failure, cancellation and
 * abnormal safety modes.
 */
package com.albevan.teaching.wizard.automatic.controller;

import com.google.inject.Inject;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.teaching.service.ScanModelService;
import com.albevan.teaching.ur.service.TeachScanObjectUrScriptService;
import com.albevan.teaching.ur.service.TeachScanObjectUrScriptServiceObserver;
import com.albevan.teaching.wizard.automatic.actionDelegate.TeachScanObjectActionDelegate;
import com.albevan.teaching.wizard.automatic.view.TeachScanModelView;
import com.albevan.ur.DashboardClient;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.client.ImageCaptureClient;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.MeasuringScriptError;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.image.tool.warningPanel.WarningPanel;
import com.albevan.vision.gui.wizard.controller.WizardImageViewController;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.teaching.data.CamLocateModelData;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.xmlrpc.XmlRpcException;

/** Controls the view that allows scanning an object. */
public class TeachScanModelViewController
    extends WizardImageViewController<TeachScanModelView, ScanModelService, CamLocateModelData>
    implements TeachScanObjectUrScriptServiceObserver, RealtimeClientListener {

  private final TeachScanObjectActionDelegate _teachScanObjectActionDelegate;
  private final TeachScanObjectUrScriptService _teachScanObjectUrScriptService;
  private final DashboardClient _dashboardClient;
  private final RealtimeClientListenersService _realtimeListenerService;
  private final CamLocateCalibrationProvider _camLocateCalibrationProvider;

  @Inject
  public TeachScanModelViewController(
      ScanModelService scanModelService,
      TeachScanObjectActionDelegate actionDelegate,
      ImageViewController imageViewController,
      TeachScanObjectUrScriptService teachScanObjectUrScriptService,
      DashboardClient dashboardClient,
      RealtimeClientListenersService realtimeListenerService,
      CamLocateCalibrationProvider camLocateCalibrationProvider) {

    // The view is built around the image controller's own view, so the camera image panel is
    // embedded inside this step's view.
    super(
        new TeachScanModelView(imageViewController.getView()),
        scanModelService,
        imageViewController);

    _realtimeListenerService = realtimeListenerService;

    _teachScanObjectUrScriptService = teachScanObjectUrScriptService;
    _dashboardClient = dashboardClient;
    _teachScanObjectActionDelegate = actionDelegate;

    _camLocateCalibrationProvider = camLocateCalibrationProvider;

    /* Image tool init. */
    WarningPanel warningPanel = _imageViewController.registerImageTool(WarningPanel.class);
    // The translated text is wrapped in html tags so the Swing component renders it as HTML
    // instead of plain text.
    warningPanel.setWarningText("<html>"
        + VisionI18nManager.translate("Wizard.Teaching.Automatic.ScanModel.ScanWarning")
        + "</html>");

    /* Initializing buttons. */
    getView().getScanButton().addActionListener(this);

    /* Initial display. */
    setViewVisible(false);
  }

  public String getTitle() {
    return VisionI18nManager.translate("Wizard.Teaching.Automatic.ScanModel.Title");
  }

  @Override
  public void onActivated() {

    /* Initial display. */
    setViewVisible(false);
    // Through the override below, this also disables the scan button until onFirstImageReceived
    // clears the loading state.
    displayViewAsLoading(true); // general loading message
    _realtimeListenerService.addListener(this);

    super.onActivated();
    // The observer is added here and removed in onDeactivated, so scan callbacks reach this
    // controller only while the step is active.
    _teachScanObjectUrScriptService.addObserver(this);
    startLiveMode();
  }

  @Override
  public void onDeactivated() {
    super.onDeactivated();

    _realtimeListenerService.removeListener(this);
    _teachScanObjectUrScriptService.removeObserver(this);
    // Beyond removing the observer, the service is told to stop monitoring the program once this
    // step is left.
    _teachScanObjectUrScriptService.stopMonitoring();
    stopLiveMode();

    displayViewAsLoading(false);
    setViewVisible(false);
  }

  @Override
  public void onFirstImageReceived() {

    super.onFirstImageReceived();

    /* Remove initial loading message. */
    displayViewAsLoading(false);

    /* Show view components that may have been hidden while it was loading.. */
    setViewVisible(true);

    /* Make sure the progress panel is hidden. */
    getView().setStatusPanelVisible(false);
  }

  @Override
  public void actionPerformed(ActionEvent event) {

    // Only the scan button is registered with this listener in the constructor, but the source is
    // still checked before acting.
    if (event.getSource().equals(getView().getScanButton())) {
      onScan();

    }
  }

  @Override
  public void onScanObjectProgramStarted() {

  }

  @Override
  public void onScanObjectStarted() {

    getView().setStatusPanelVisible(true);
    setProgression(0);
    // The button onScan disabled is re-enabled here and switched to cancel mode, so the next press
    // takes the cancel branch of onScan.
    getView().getScanButton().setEnabled(true);
    getView().setScanButtonCancelMode();
    // While live mode is stopped, the image shown is the annotated one fetched per pose in
    // onScanObjectNewPose.
    stopLiveMode();

    _teachScanObjectActionDelegate.onScanObjectStarted();

    _imageViewController.getTool(WarningPanel.class).displayTool(false);
  }

  @Override
  public void onScanObjectNewPose(int completedPoseCount) {

    /* Update progress. */
    setProgression(completedPoseCount);

    displayImage(
        getCameraImage(
            ImageCaptureClient.ImageRequest.IMAGE_REQUEST_CURRENT,
            ImageCaptureClient.ImageType.IMAGE_ANNOTATIONS));
  }

  @Override
  public void onScanObjectDoneSuccessfully(final int completedPoseCount) {

    // Progress, panel hiding and onModelMeasured run later on the Swing event thread.
    // onScanObjectStopped below runs at once on the calling thread, so it can happen before them.
    SwingUtilities.invokeLater(
        new Runnable() {
          @Override
          public void run() {
            setProgression(completedPoseCount);
            /* Hide progress panel. */
            getView().setStatusPanelVisible(false);
            _teachScanObjectActionDelegate.onModelMeasured(getModelData());
          }
        });
    _teachScanObjectActionDelegate.onScanObjectStopped();
  }

  @Override
  public void onScanObjectFailure(int errorCode) {

    getLogger().error(String.format("Failed to measure, error code %s", errorCode));
    // The numeric code from the script is mapped to a MeasuringScriptError before being shown to
    // the user.
    ErrorUtils.showMessage(MeasuringScriptError.getErrorFromCode(errorCode));
    reset();
    _teachScanObjectActionDelegate.onScanObjectStopped();
  }

  @Override
  public void onScanObjectUnknownFailure() {

    getLogger().error("Failed to measure.");
    ErrorUtils.showMessage(CamLocateError.ERROR_UNHANDLED_MEASURING_SCRIPT_ERROR);
    reset();
    _teachScanObjectActionDelegate.onScanObjectStopped();
  }

  /**
   * Measurement process functions. Scan button action
   */
  private void onScan() {

    // The button stays disabled until onScanObjectStarted or reset enables it again, which blocks
    // a second press while a start or cancel is in progress.
    getView().getScanButton().setEnabled(false);

    // The service's started flag decides whether this press starts a new measurement or cancels
    // the running one.
    if (!_teachScanObjectUrScriptService.isProgramStarted()) {
      startMeasurement();
    } else {
      cancelMeasurement();
    }
  }

  /**
   * Start the measurement
   */
  private void startMeasurement() {

    try {
      // The header stays disabled for the whole measurement; every failure path and cancellation
      // re-enables it through reset.
      enableHeader(false);

      CamLocateModelData modelData = getModelData();
      // A missing calibration is logged, no program is started, and the view returns to scan mode.
      final CalibrationData calibration = _camLocateCalibrationProvider.getProgramCalibration(modelData);

      final List<Double> searchPositionJoint = calibration.getSearchPoseJoint();

      // The calibration's search pose joints are handed to the service along with the start
      // request.
      _teachScanObjectUrScriptService.start(searchPositionJoint);

    } catch (XmlRpcException ex) {
      // Each failure type maps to its own user message: monitor startup failure and send failure
      // are shown, while a missing calibration is only logged.
      getLogger().error(ex.getMessage(), ex);
      ErrorUtils.showMessage(CamLocateError.STARTING_URSCRIPT_MONITORS_FAILED);
      reset();
    } catch (IOException ex) {
      getLogger().error(ex.getMessage(), ex);
      ErrorUtils.showMessage(CamLocateError.UNABLE_TO_SEND_REQUEST);
      reset();
    } catch (CalibrationNotFoundException exception) {
      getLogger().error(exception.getMessage(), exception);
      reset();
    }
  }

  /**
   * Cancel a running measurement
   */
  private void cancelMeasurement() {

    // The robot program is stopped through the dashboard first, then the service is marked as not
    // running before the view is reset.
    stopProgram();
    _teachScanObjectUrScriptService.setProgramAsNotRunning();
    reset();
  }

  /**
   * Reset the current view to scan mode
   */
  private void reset() {
    // The service's scan is aborted before live mode restarts and the controls return to scan
    // mode.
    abortMeasureModel();
    startLiveMode();
    enableHeader(true);
    getView().setScanButtonScanMode();
    getView().setStatusPanelVisible(false);
    getView().getScanButton().setEnabled(true);

    // This shows the warning panel again, which onScanObjectStarted hid when scanning began.
    _imageViewController.getTool(WarningPanel.class).displayTool(true);
  }

  /** Abort the measurement */
  private void abortMeasureModel() {

    getService().abortScanObject();
  }

  private void stopProgram() {

    _dashboardClient.stopRunningProgram();
  }

  private void setProgression(int completedPoseCount) {

    // Progress is shown as completed poses out of the service's total; for example, 3 completed of
    // a total of 8 is passed as (3, 8).
    getView().setProgression(completedPoseCount, _teachScanObjectUrScriptService.getTotalPoseCount());
  }

  @Override
  public void displayViewAsLoading(boolean isLoading) {

    /* The scan button should never be enabled while loading. */
    getView().getScanButton().setEnabled(!isLoading);

    super.displayViewAsLoading(isLoading);
  }

  public boolean shouldDisplayPreviousButton() {
    // Always false, so this step never offers a way back to the previous step.
    return false;
  }

  public void robotModeChanged(RobotMode robotMode) {}

  public void safetyModeChanged(SafetyMode newSafetyMode) {

    // Any safety mode other than normal or reduced resets the view and aborts the service scan.
    // This path does not send the dashboard stop that cancelMeasurement uses.
    if (newSafetyMode != SafetyMode.SAFETY_MODE_NORMAL && newSafetyMode != SafetyMode.SAFETY_MODE_REDUCED) {
      reset();
    }
  }

  public void programStateChanged(ProgramState programState) {}

}
