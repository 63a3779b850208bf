/*
 * Runs the scan-code teaching wizard from start to finish. A run starts either at code-type
 * selection with a fresh model or at a modify page with an existing model. Each of these starts
 * goes through onStart, which ends the server's operation mode and registers this object for
 * realtime robot events before showing the page. Pages are pushed and popped on the shared
 * navigation controller, and each page calls back into this object through the delegate interfaces
 * it implements. A run ends either by saving, which fires the done event with the model, or by
 * closing, which resets the server and fires the closed event. Both endings remove the realtime
 * listener.
 */
package com.albevan.vision.barcodes.wizard;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;
import com.albevan.vision.barcodes.urcap.impl.ScanCodeSettingsActionDelegate;
import com.albevan.vision.barcodes.urcap.impl.ScanCodeSettingsViewController;
import com.albevan.vision.barcodes.wizard.configureCode.ConfigureCodeViewController;
import com.albevan.vision.barcodes.wizard.configureCode.ModifyConfigureCodeViewController;
import com.albevan.vision.barcodes.wizard.delegate.ConfigureCodeActionDelegate;
import com.albevan.vision.barcodes.wizard.selectCodeType.ModifySelectCodeTypeActionDelegate;
import com.albevan.vision.barcodes.wizard.selectCodeType.ModifySelectCodeTypeViewController;
import com.albevan.vision.barcodes.wizard.selectCodeType.SelectCodeTypeActionDelegate;
import com.albevan.vision.barcodes.wizard.selectCodeType.SelectCodeTypeViewController;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.wizard.FlowCoordinator;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.gui.wizard.WizardContentViewController;
import com.albevan.vision.gui.wizard.WizardNavigationController;
import com.albevan.vision.teaching.data.VisionModelData;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One object serves as the delegate for every page, so callbacks such as code type chosen, code
 * configured or settings saved all come back here to choose the next page or end the run.
 */
@Singleton
public class ScanCodeWizardFlowCoordinator extends FlowCoordinator implements RealtimeClientListener, WizardActionDelegate, ConfigureCodeActionDelegate, SelectCodeTypeActionDelegate,
        ModifySelectCodeTypeActionDelegate, ScanCodeSettingsActionDelegate {

    /**
     * Fired when the wizard ends without saving, with old value false and new value true.
     */
    public static final String SCAN_CODE_WIZARD_CLOSED_PROPERTY_NAME = "ScanCodeWizardClosed";
    /**
     * Fired when the wizard ends by saving; the new value is the ScanCodeModelData that was
     * configured, modified or saved from settings.
     */
    public static final String SCAN_CODE_WIZARD_DONE_PROPERTY_NAME = "ScanCodeWizardDone";

    private static final Logger LOGGER = LoggerFactory.getLogger(ScanCodeWizardFlowCoordinator.class.getName());
    /**
     * A controller is taken from its provider each time a page is opened, instead of being held in
     * a field between runs.
     */
    private final Provider<ConfigureCodeViewController> _scanCodeViewControllerProvider;
    private final Provider<SelectCodeTypeViewController> _selectCodeTypeViewControllerProvider;
    private final Provider<ModifySelectCodeTypeViewController> _modifySelectCodeTypeViewControllerProvider;
    private final Provider<ModifyConfigureCodeViewController> _modifyConfigureCodeViewControllerProvider;
    private final Provider<ScanCodeSettingsViewController> _scanCodeSettingsViewControllerProvider;
    private final ScanCodeClient _scanCodeClient;
    private final RealtimeClientListenersService _realtimeListenerService;

    @Inject
    public ScanCodeWizardFlowCoordinator(RealtimeClientListenersService realtimeListenerService,
                                         Provider<ConfigureCodeViewController> configureCodeViewControllerProvider,
                                         Provider<SelectCodeTypeViewController> selectCodeTypeViewControllerProvider,
                                         Provider<ModifyConfigureCodeViewController> modifyConfigureCodeViewControllerProvider,
                                         Provider<ModifySelectCodeTypeViewController> modifySelectCodeTypeViewControllerProvider,
                                         Provider<ScanCodeSettingsViewController> settingsViewControllerProvider,
                                         WizardNavigationController navigationController,
                                         ScanCodeClient scanCodeClient) {
        super(navigationController);
        _scanCodeViewControllerProvider = configureCodeViewControllerProvider;
        _selectCodeTypeViewControllerProvider = selectCodeTypeViewControllerProvider;
        _modifyConfigureCodeViewControllerProvider = modifyConfigureCodeViewControllerProvider;
        _modifySelectCodeTypeViewControllerProvider = modifySelectCodeTypeViewControllerProvider;
        _scanCodeSettingsViewControllerProvider = settingsViewControllerProvider;
        _scanCodeClient = scanCodeClient;
        _realtimeListenerService = realtimeListenerService;
    }

    /**
     * New runs start at code-type selection with an empty ScanCodeModelData.
     */
    public void startWizard() throws IOException, VisionServerResponseException {
        SelectCodeTypeViewController selectCodeTypeViewController = _selectCodeTypeViewControllerProvider.get();
        selectCodeTypeViewController.setModelData(new ScanCodeModelData());
        onStart(selectCodeTypeViewController);
    }

    public void startWizardInDemoMode() throws IOException, VisionServerResponseException {
        SelectCodeTypeViewController selectCodeTypeViewController = _selectCodeTypeViewControllerProvider.get();
        selectCodeTypeViewController.setModelData(new ScanCodeModelData());
        onStart(selectCodeTypeViewController);
        // The license flag is set after onStart, so the page is already shown when it is marked as
        // unlicensed.
        selectCodeTypeViewController.setAsLicenseNotAvailable();
    }

    /**
     * Leaves the current page without copying its model back; saveAndGoBack is the path that keeps
     * edits.
     */
    public void onPrevious() {
        _navigationController.popCurrentViewController();
    }

    public void saveAndGoBack(VisionModelData modelData) {
        // The previous page must be a TeachingWizardContentViewController, or the cast fails. The
        // model is handed over before the pop so that the page shows the edited data when it
        // reappears.
        TeachingWizardContentViewController previousWizardController = (TeachingWizardContentViewController) _navigationController.getPreviousViewController();
        previousWizardController.setModelData(modelData);
        _navigationController.popCurrentViewController();
    }

    /**
     * Returns true only when the user confirms. On cancel the wizard, server and listeners are
     * left as they were.
     */
    public boolean onCloseWizard() {
        boolean acceptClose = showCloseWizardQuestionPopup();

        if (acceptClose) {
            closeWizard();
            // Fired after closeWizard, so navigation is already closed and the server reset has
            // been tried when listeners react.
            firePropertyChange(SCAN_CODE_WIZARD_CLOSED_PROPERTY_NAME, false, true);
        }

        return acceptClose;
    }

    /**
     * Robot mode changes are received but need no action here.
     */
    public void robotModeChanged(RobotMode robotMode) {

    }

    public void safetyModeChanged(SafetyMode safetyMode) {
        // Any mode other than normal or reduced shows the invalid-safety-mode popup; the wizard
        // itself stays open.
        if (safetyMode != SafetyMode.SAFETY_MODE_NORMAL && safetyMode != SafetyMode.SAFETY_MODE_REDUCED) {
            ErrorUtils.showMessage(CamLocateError.ROBOT_SAFETY_MODE_INVALID);
        }
    }

    /**
     * Program state changes are received but need no action here.
     */
    public void programStateChanged(ProgramState programState) {

    }

    @Override
    public void onSaveScanCodeSettings(ScanCodeModelData scanCodeModelData) {
        // Saving from the settings page ends the run in the same way as finishing configuration.
        saveModelAndQuit(scanCodeModelData);
    }

    /**
     * Goes straight to the navigation controller. Unlike onStart, it does not end the server
     * operation mode or register the realtime listener.
     */
    public void openSettingsPage(ScanCodeModelData modelData) {
        ScanCodeSettingsViewController scanCodeSettingsViewController = _scanCodeSettingsViewControllerProvider.get();
        scanCodeSettingsViewController.setModelData(modelData);
        _navigationController.startWizard(scanCodeSettingsViewController);
    }

    private void onStart(WizardContentViewController viewControllerToStart) throws IOException, VisionServerResponseException {
        // Operation mode is ended first. If this throws, the exception reaches the caller before
        // the listener is added or any page is shown.
        _scanCodeClient.endOperationMode();
        _realtimeListenerService.addListener(this);
        _navigationController.startWizard(viewControllerToStart);
    }

    private void closeWizard() {
        // The three server calls run in order: reject the model, end operation mode, reset state.
        // An IOException at any step skips the rest and is only logged.
        try {
            _scanCodeClient.rejectModel();
            _scanCodeClient.endOperationMode();
            _scanCodeClient.resetServerState();
        } catch (IOException exception) {
            LOGGER.error("Failed resetting vision server state when closing scan code wizard.", exception);
        } finally {
            // The finally block removes the listener and closes navigation even when the server
            // reset fails or throws.
            clearListeners();
            _navigationController.closeWizard();
        }
    }

    private boolean showCloseWizardQuestionPopup() {
        VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.CLOSING_WIZARD_CONFIRMATION, VisionPopupOption.CLOSE_WIZARD, VisionPopupOption.CANCEL);
        // Only CLOSE_WIZARD counts as acceptance; any other answer keeps the wizard open.
        return answer.equals(VisionPopupOption.CLOSE_WIZARD);
    }

    private void clearListeners() {
        // Removing the listener stops the singleton from raising safety popups after the wizard is
        // gone.
        _realtimeListenerService.removeListener(this);
    }

    @Override
    public void onScanCodeConfigured(ScanCodeModelData modelData) {
        saveModelAndQuit(modelData);
    }

    @Override
    public void onScanCodeModified(ScanCodeModelData modelData) {
        saveModelAndQuit(modelData);
    }

    @Override
    public void onStreamingModelForModificationError() {
        // A streaming failure during modification closes the wizard without asking and fires the
        // same closed event as a confirmed close.
        closeWizard();
        firePropertyChange(SCAN_CODE_WIZARD_CLOSED_PROPERTY_NAME, false, true);
    }

    /**
     * Modification starts directly on the configure page with the existing model. The streaming
     * flag is set before the page is shown.
     */
    public void onStartModifyScanCodeConfiguration(ScanCodeModelData modelData) throws IOException, VisionServerResponseException {
        ModifyConfigureCodeViewController viewController = _modifyConfigureCodeViewControllerProvider.get();
        viewController.setModelData(modelData);
        viewController.setMustStreamModel(true);
        onStart(viewController);
    }

    /**
     * Same as onStartModifyScanCodeConfiguration, but the run opens on the code-type page.
     */
    public void onStartChangeCodeType(ScanCodeModelData modelData) throws IOException, VisionServerResponseException {
        ModifySelectCodeTypeViewController modifyViewController = _modifySelectCodeTypeViewControllerProvider.get();
        modifyViewController.setModelData(modelData);
        modifyViewController.setMustStreamModel(true);
        onStart(modifyViewController);
    }

    @Override
    public void onCodeTypeSelected(ScanCodeModelData modelData) {
        ConfigureCodeViewController scanCodeViewController = _scanCodeViewControllerProvider.get();
        scanCodeViewController.setModelData(modelData);
        // Pushing keeps the code-type page underneath, so onPrevious and saveAndGoBack can return
        // to it.
        _navigationController.pushViewController(scanCodeViewController);
    }

    private void saveModelAndQuit(ScanCodeModelData modelData) {
        // Unlike closeWizard, saving does not ask for confirmation and does not reject the model
        // or reset the server.
        clearListeners();
        _navigationController.closeWizard();
        // The old value is null; the new value is the model being saved.
        firePropertyChange(SCAN_CODE_WIZARD_DONE_PROPERTY_NAME, null, modelData);
    }
}
