/*
 * Drives the wizard step where the user scans a code from the live camera image and accepts the
 * resulting vision context into the model data. Activation hides the view and shows it loading
 * until the first image arrives, and live mode starts once the camera service is ready. The scan
 * button toggles between asking the service for a scan and going back to live mode; the service
 * answers through onCodeScanned or onScanCodeFailed. The shared _isModelLocated flag picks the
 * secondary view's mode and which image tool is shown. Holding the align button runs the camera
 * alignment program, and the pose it reports is watched so the button is disabled while the robot
 * sits at it.
 */
package com.albevan.vision.barcodes.wizard.configureCode;

import com.google.inject.Inject;
import com.albevan.vision.PositionMonitor.RobotPoseObserver;
import com.albevan.vision.PositionMonitor.RobotPositionSupervisor;
import com.albevan.vision.barcodes.data.context.ScanCodeServerContext;
import com.albevan.vision.barcodes.data.model.ScanCodeModel;
import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;
import com.albevan.vision.barcodes.wizard.delegate.ConfigureCodeActionDelegate;
import com.albevan.vision.calibration.script.AlignCameraProgramObserver;
import com.albevan.vision.calibration.script.URScriptAlignCameraProgram;
import com.albevan.vision.dashboardclient.DashboardClientService;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.ScanCodeError;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.image.tool.cameraSetting.CameraSettingsViewController;
import com.albevan.vision.gui.image.tool.infoPanel.InfoPanelViewController;
import com.albevan.vision.gui.image.tool.machineVision.MachineVisionControlViewController;
import com.albevan.vision.gui.image.tool.robotMotion.MoveRobotViewController;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.wizard.controller.WizardImageViewController;
import com.albevan.vision.i18n.ScanCodeI18nManager;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JButton;

public class ConfigureCodeViewController
    extends WizardImageViewController<ConfigureCodeView, ConfigureCodeService, ScanCodeModelData>
    implements ConfigureCodeServiceObserver,
               MouseListener,
               RobotPoseObserver,
               AlignCameraProgramObserver
{
    private final ConfigureCodeActionDelegate _actionDelegate;
    private final URScriptAlignCameraProgram _alignProgram;
    private final DashboardClientService _dashboardClientService;
    private final RobotPositionSupervisor _robotPositionSupervisor;

    /**
     * True after a successful scan until the user goes back to live mode or a scan fails.
     */
    private boolean _isModelLocated;

    @Inject
    public ConfigureCodeViewController(ConfigureCodeService serverService,
                                       ImageViewController imageViewController,
                                       ConfigureCodeActionDelegate configureCodeActionDelegate,
                                       URScriptAlignCameraProgram alignProgram,
                                       DashboardClientService dashboardClientService,
                                       RobotPositionSupervisor robotPositionSupervisor)
    {
        super(new ConfigureCodeView(imageViewController.getView()),
              serverService,
              imageViewController);

        _actionDelegate = configureCodeActionDelegate;
        _dashboardClientService = dashboardClientService;
        // Runs after super so _imageViewController is set, and registers the info panel inactive
        // so updateImageTools can later swap it in.
        configureImageTools();
        _alignProgram = alignProgram;
        _robotPositionSupervisor = robotPositionSupervisor;
        // The buttons belong to the view built in the super call, so listeners can only be
        // attached after it.
        addListeners();
    }

    @Override
    public void onActivated()
    {
        // The view stays hidden and its buttons disabled until onFirstImageReceived reverses both.
        setViewVisible(false);
        displayViewAsLoading(true);

        // Observer is added before monitoring starts, and onDeactivated removes it in the opposite
        // order.
        _alignProgram.addProgramObserver(this);
        _alignProgram.startMonitoring();

        super.onActivated();
    }

    @Override
    public void onDeactivated()
    {
        super.onDeactivated();

        // Removes the supervisor observer that onAlignmentPoseSet adds; this also runs when no
        // pose was ever set.
        _robotPositionSupervisor.removeObserver(this);
        _alignProgram.removeProgramObserver(this);
        _alignProgram.stopMonitoring();

        stopLiveMode();
        displayViewAsLoading(false);
        setViewVisible(false);
    }

    @Override
    public void onFirstImageReceived()
    {
        super.onFirstImageReceived();

        displayViewAsLoading(false);
        setViewVisible(true);
    }

    @Override
    public void onCameraServiceReady()
    {
        super.onCameraServiceReady();
        resetZoomRegion();
        startLiveMode();
    }

    @Override
    public void displayViewAsLoading(boolean isLoading)
    {
        getAcceptButton().setEnabled(!isLoading);
        getScanCodeButton().setEnabled(!isLoading);
        getAlignToAxisButton().setEnabled(!isLoading);

        super.displayViewAsLoading(isLoading);
    }

    /**
     * The subclass overrides this to hide the previous button when modifying.
     */
    public boolean shouldDisplayPreviousButton()
    {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Only the accept and scan buttons send action events here; the align button is handled
        // through mouse press and release.
        Object source = event.getSource();

        if (source.equals(getScanCodeButton()))
        {
            onScanCodeButtonPressed();
        }
        else if (source.equals(getAcceptButton()))
        {
            // Disabled before saving so a second click cannot save twice; if saving fails it stays
            // off until updateView or displayViewAsLoading(false) enables it.
            getAcceptButton().setEnabled(false);
            onSaveFinishButtonPressed();
        }
    }

    /**
     * With a located model, the press discards the result and resumes live mode; otherwise it
     * freezes the feed and requests a scan, leaving the button disabled until onCodeScanned or
     * onScanCodeFailed ends the loading state.
     */
    private void onScanCodeButtonPressed()
    {
        getScanCodeButton().setEnabled(false);
        getView().getImageView().clearAnnotation();
        stopLiveMode();

        if (_isModelLocated)
        {
            setModelLocated(false);
            // updateView does not touch the scan button, so it must be enabled again here.
            getScanCodeButton().setEnabled(true);
            startLiveMode();
            updateImageTools();
        } else {
            // Also disables accept and align while the scan runs.
            displayViewAsLoading(true);
            scanCode();
        }
    }

    private void scanCode()
    {
        getService().scanCode();
    }

    /**
     * Every change of the flag passes through here so the secondary view mode follows it.
     */
    private void setModelLocated(boolean isModelLocated)
    {
        _isModelLocated = isModelLocated;
        updateView();
    }

    protected void updateView()
    {
        if (_isModelLocated) {
            getView().getSecondaryView().setGoLiveMode();
        } else {
            getView().getSecondaryView().setTestMode();
        }

        // Accept is enabled in both modes, so the user can accept without having scanned.
        getAcceptButton().setEnabled(true);
    }

    public String getTitle()
    {
        return ScanCodeI18nManager.translate("Wizard.ConfigureCode.Title");
    }

    protected void onSaveFinishButtonPressed()
    {
        // Nothing reaches the delegate when the context could not be streamed out.
        if (saveVisionContextToModel()) {
            _actionDelegate.onScanCodeConfigured(getModelData());
        }
    }

    /**
     * Returns false, leaving the model as it was, when the context could not be streamed out; the
     * service has then notified its observers of the error.
     */
    protected boolean saveVisionContextToModel()
    {
        ScanCodeServerContext visionContext = getService().streamOutContext();
        if (visionContext == null) {
            return false;
        }
        getModelData().setServerContext(visionContext);
        return true;
    }

    private JButton getAcceptButton()
    {
        return getView().getSecondaryView().getAcceptButton();
    }

    private JButton getScanCodeButton()
    {
        return getView().getSecondaryView().getScanCodeButton();
    }

    private JButton getAlignToAxisButton()
    {
        return getView().getSecondaryView().getAlignToAxisButton();
    }

    private void addListeners()
    {
        getAcceptButton().addActionListener(this);
        getScanCodeButton().addActionListener(this);
        getAlignToAxisButton().addMouseListener(this);
    }

    /**
     * Shows the decoded data string of the given model in the info panel tool.
     */
    private void updateCodeResult(ScanCodeModel detectedModel)
    {
        InfoPanelViewController infoPanelToolController = _imageViewController.getTool(InfoPanelViewController.class);
        infoPanelToolController.updateInformationText(detectedModel.getDataString());
    }


    private void configureImageTools()
    {
        _imageViewController.registerImageTool(MachineVisionControlViewController.class);
        _imageViewController.registerImageTool(CameraSettingsViewController.class);
        _imageViewController.registerImageTool(MoveRobotViewController.class);

        // Kept inactive so it stays hidden until a scan succeeds and it replaces the machine
        // vision control.
        InfoPanelViewController infoPanel =
            _imageViewController.registerInactiveImageTool(InfoPanelViewController.class);

        infoPanel.displayPreview(true);
        infoPanel.setShowButtonIcon(ActionsIconPathSets.MODIFY_OBJECT);
        infoPanel.setTitle(ScanCodeI18nManager.translate("Wizard.ConfigureCode.Results") + ":");
    }

    /**
     * While a model is located, user interaction with the image is off and the info panel stands
     * in for the machine vision control; otherwise the reverse.
     */
    private void updateImageTools()
    {
        _imageViewController.enableUserInteraction(!_isModelLocated);
        if (_isModelLocated)
        {
            _imageViewController.
                replaceTool(MachineVisionControlViewController.class, InfoPanelViewController.class);
        }
        else
        {
            _imageViewController.
                replaceTool(InfoPanelViewController.class, MachineVisionControlViewController.class);
        }
    }

    @Override
    public void onCodeScanned(List<ScanCodeModel> results)
    {
        // results must hold at least one model, since only the first one is shown in the info
        // panel.
        getView().getImageView().clearAnnotation();

        // Shows the annotated image of the scan in place of the live feed, which was stopped when
        // the scan was requested.
        displayImage(getLastAnnotatedImage());

        setModelLocated(true);
        // Comes after setModelLocated, so the re-enabled scan button now acts as the go-live
        // toggle.
        displayViewAsLoading(false);
        updateImageTools();
        updateCodeResult(results.get(0));
    }

    @Override
    public void onScanCodeFailed(BaseError error)
    {
        // Clears the flag, restarts the live feed stopped at scan time, and reports the error
        // before restoring the image tools.
        setModelLocated(false);
        displayViewAsLoading(false);
        startLiveMode();
        onVisionServerError(error);
        updateImageTools();
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent)
    {

    }

    @Override
    public void mousePressed(MouseEvent mouseEvent)
    {
        // A press starts the alignment only while the button is enabled, which
        // onRobotAtMonitoredPose turns off.
        if (mouseEvent.getSource().equals(getAlignToAxisButton()) && getAlignToAxisButton().isEnabled())
        {
            _alignProgram.alignCameraToRightAngles();
        }

    }

    @Override
    public void mouseReleased(MouseEvent mouseEvent)
    {
        // The listener sits only on the align button, so any release of it requests a program
        // stop; the alignment thus runs only while the button is held.
        _dashboardClientService.requestProgramStop();
    }

    @Override
    public void mouseEntered(MouseEvent mouseEvent)
    {

    }

    @Override
    public void mouseExited(MouseEvent mouseEvent)
    {

    }

    public void onRobotAtMonitoredPose()
    {
        // Called by the supervisor once onAlignmentPoseSet has registered this controller,
        // disabling alignment while the robot is already at the pose.
        getView().getSecondaryView().getAlignToAxisButton().setEnabled(false);
    }

    public void onRobotOutsideMonitoredPose()
    {
        getView().getSecondaryView().getAlignToAxisButton().setEnabled(true);
    }

    public void onAlignmentPoseSet(List<Double> alignmentPose)
    {
        // An empty pose leaves supervision unchanged; otherwise the supervisor watches this pose
        // and reports to this controller until onDeactivated removes it.
        if (!alignmentPose.isEmpty())
        {
            _robotPositionSupervisor.setMonitoredPose(alignmentPose);
            _robotPositionSupervisor.addObserver(this);
        }
    }

    public void onAlignProgramError(Exception exception)
    {
        // Logs the full exception but shows the user only the generic send-request error.
        getLogger().error(exception.getMessage(), exception);
        ErrorUtils.showMessage(ScanCodeError.UNABLE_TO_SEND_REQUEST);
    }
}
