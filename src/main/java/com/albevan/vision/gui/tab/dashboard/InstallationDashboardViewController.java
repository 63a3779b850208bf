/*
 * Drives the installation dashboard's Swing view by reacting to its five buttons and to callbacks
 * from the dashboard service, which it registers with as an observer. A status refresh asks the
 * service to run the system checks. The resulting InstallerFeedback list is turned on the event
 * thread into one view state (running, ready to start, firmware upgrade needed, unable to start,
 * or running without scan code license), and the tab controller is told whether the dashboard
 * succeeded. Starting or stopping the daemon marks it busy and starts a 20-second timer. The busy
 * state ends when the daemon reports back or when the timer fires. LoadingStarted and LoadingEnded
 * property changes bracket each of these operations.
 */
package com.albevan.vision.gui.tab.dashboard;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.camera.AlbevanCamera;
import com.albevan.vision.base.ServiceViewController;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.daemon.VisionDaemonInitializer;
import com.albevan.vision.error.model.CameraHomeError;
import com.albevan.vision.gui.tab.InstallationTabViewController;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.installer.Checks;
import com.albevan.vision.scripts.InstallerFeedback;
import com.albevan.vision.urcap.property.VersionFetcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

@Singleton
public class InstallationDashboardViewController
        extends ServiceViewController<InstallationDashboardView, InstallationDashboardService>
        implements InstallationDashboardServiceObserver, ActionListener {

    /**
     * Both loading events are always fired with false then true, so listeners tell the phase apart
     * by the event name, not by the value.
     */
    private static final String LOADING_STARTED = "LoadingStarted";
    private static final String LOADING_ENDED = "LoadingEnded";
    /**
     * Delay in milliseconds for the Swing timer, 20000 ms being 20 seconds; the handler stops the
     * timer, so it acts as a one-shot timeout.
     */
    private static final int DAEMON_REQUEST_TIMEOUT_DELAY = 20000;
    private final ConfigurationManager _configurationManager;
    private InstallationTabViewController _tabViewController;
    private final Timer _timeoutTimer;
    /**
     * Set at construction and on each activation; cleared only when a refresh is skipped because
     * the daemon is busy, which fires LoadingEnded in place of a status query.
     */
    private volatile boolean _activationStarted;
    private final VisionDaemonInitializer _visionDaemonInitializer;

    /**
     * True from a start or stop press until a daemon state callback, a daemon error or the
     * timeout; while true, requestStatusRefresh does not query the service.
     */
    private boolean _isVisionServerDaemonBusy;
    /**
     * Set by the daemon callbacks and by the check results; decides whether the version list
     * includes server and firmware versions and whether the firmware version is fetched
     * asynchronously.
     */
    private boolean _isCameraStarted;

    @Inject
    public InstallationDashboardViewController(InstallationDashboardView installationDashboardViewImpl,
                                               InstallationDashboardService installationDashboardService,
                                               ConfigurationManager configurationManager,
                                               VisionDaemonInitializer visionDaemonInitializer) {
        super(installationDashboardViewImpl, installationDashboardService);
        this._configurationManager = configurationManager;
        this._visionDaemonInitializer = visionDaemonInitializer;
        // Created stopped; only the start and stop daemon presses start it.
        this._timeoutTimer = new Timer(DAEMON_REQUEST_TIMEOUT_DELAY, new DaemonTimeoutHandler());
        _isVisionServerDaemonBusy = false;
        _activationStarted = false;
        this._isCameraStarted = false;
        // The view starts in the installing state with all commands disabled until the first
        // refresh result arrives.
        this.setAsInstalling();
        this.setActivationStarted();
        // Registration comes last, so observer callbacks and button events find every field
        // already set.
        setupListeners();
    }

    @Override
    public void onActivated() {
        super.onActivated();
        this.setActivationStarted();
        getLogger().info("Installation tab state changed");
        // Every activation of the tab triggers a fresh status check.
        requestStatusRefresh();
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
    }

    public void displayViewAsLoading(boolean value) {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Buttons are matched against the view's own button instances; an event from any other
        // source is ignored.
        Object source = event.getSource();
        if (source.equals(this.getView().getTroubleshootCameraButton())) {
            onTroubleshootCameraButtonPressed();
        } else if (source.equals(this.getView().getRefreshButton())) {
            onRefreshButtonPressed();
        } else if (source.equals(this.getView().getUpdateCameraFirmwareButton())) {
            onUpdateFirmwareButtonPressed();
        } else if (source.equals(this.getView().getStartDaemonButton())) {
            onStartDaemonButtonPressed();
        } else if (source.equals(this.getView().getStopDaemonButton())) {
            onStopDaemonButtonPressed();
        }
    }

    public void setTabViewController(InstallationTabViewController tabViewController) {
        this._tabViewController = tabViewController;
    }


    public boolean isCameraStarted() {
        return this._isCameraStarted;
    }

    /**
     * When the daemon is idle, the service is queried and its answer comes back through
     * onSystemStatusRefresh. When it is busy, nothing is queried and only a pending activation
     * load is closed.
     */
    public void requestStatusRefresh() {
        if (!_isVisionServerDaemonBusy) {
            this.firePropertyChange(LOADING_STARTED, false, true);
            setAsRefreshing();
            this.getService().refreshSystemStatus();
        } else {
            if (isActivationStarted()) {
                this.setActivationEnded();
            }
        }
    }

    @Override
    public void onSystemStatusRefresh(List<InstallerFeedback> systemStatusResults) {
        this.handleSystemStatusRefresh(systemStatusResults);
    }

    @Override
    public void onCameraFirmwareThenRefresh(List<InstallerFeedback> firmwareUpdateResults) {
        // An empty result list also counts as met, so it leads to a full refresh as well.
        if (areConditionsMet(firmwareUpdateResults)) {
            requestStatusRefresh();
        } else {
            updateSystemStatus(firmwareUpdateResults);
            // These run immediately, while the detailed status display is queued on the event
            // thread by updateSystemStatus.
            this._tabViewController.setVisionDashboardSuccess(false);
            this._tabViewController.updateTabState();
        }
    }

    @Override
    public void onXmlRpcDaemonStateChange(boolean isRunning, int errorCode) {
        this.getLogger().info(String.format("Dashboard's XML RPC daemon's code: %s", errorCode));
        // Busy is cleared before the refresh so that requestStatusRefresh really queries the
        // service, and the timer is stopped so the timeout does not trigger a second refresh.
        this._isVisionServerDaemonBusy = false;
        this._isCameraStarted = isRunning;
        this._timeoutTimer.stop();
        requestStatusRefresh();
    }

    @Override
    public void onVisionServerDaemonError(int errorCode) {
        this._timeoutTimer.stop();
        getLogger().error(String.format("Vision server daemon ERROR state : %s", errorCode));
        // The error code is shown to the user before the camera flag is cleared and a refresh is
        // requested.
        showDaemonVisionServerErrorDialog(errorCode);
        this._isCameraStarted = false;
        _isVisionServerDaemonBusy = false;
        requestStatusRefresh();
    }

    @Override
    public void onFirmwareVersionReceived(String firmwareVersion) {
        updateVisionSystemDashboardVersions(firmwareVersion);
    }

    /**
     * A failed fetch is handled the same way as a success; whatever string arrives is shown, and
     * null is turned into an empty value by formatCameraFirmwareVersion.
     */
    @Override
    public void onFirmwareVersionFetchFailed(String firmwareVersion) {
        updateVisionSystemDashboardVersions(firmwareVersion);
    }

    /**
     * The URCap version is always listed. The XML-RPC server and firmware versions are added only
     * while the camera counts as started, giving one entry when stopped and three when started.
     * The list is handed to the view on the event thread.
     */
    private void updateVisionSystemDashboardVersions(final String firmwareVersion) {
        final ArrayList<String> versions = new ArrayList<String>();
        versions.add(this.getURCapVersion());

        if (this._isCameraStarted) {
            versions.add(this.getXmlRPCServerVersion());
            versions.add(this.formatCameraFirmwareVersion(firmwareVersion));
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getView().addVersionInformation(versions);
            }
        });
    }

    private void onRefreshButtonPressed() {
        requestStatusRefresh();
    }

    private void onUpdateFirmwareButtonPressed() {
        // Commands stay disabled until onCameraFirmwareThenRefresh reports the update result.
        this.setAsInstalling();
        this.getService().updateCameraFirmwareThenRefresh();
    }

    private void onStartDaemonButtonPressed() {
        // Without a daemon from the service the press does nothing and no busy state begins.
        if (this.getService().getVisionServerDaemon() != null) {
            setAsStarting();
            this.getService().startVisionServerDaemon();
            // Busy blocks status refreshes until the daemon reports back or the timeout handler
            // releases it.
            this._isVisionServerDaemonBusy = true;
            this.firePropertyChange(LOADING_STARTED, false, true);
            this._timeoutTimer.start();
        }
    }

    private void onStopDaemonButtonPressed() {
        // Mirrors the start press; the same timeout covers both requests.
        if (this.getService().getVisionServerDaemon() != null) {
            this.setAsStopping();
            this.getService().stopVisionServerDaemon();
            this.firePropertyChange(LOADING_STARTED, false, true);
            this._isVisionServerDaemonBusy = true;
            this._timeoutTimer.start();
        }
    }

    private void onTroubleshootCameraButtonPressed() {
        this.getService().startPhotoniqCenter();
    }

    private void setActivationStarted() {
        this._activationStarted = true;
        this.firePropertyChange(LOADING_STARTED, false, true);
    }

    private boolean isActivationStarted() {
        return this._activationStarted;
    }

    private void setActivationEnded() {
        this._activationStarted = false;
        this.firePropertyChange(LOADING_ENDED, false, true);
    }

    /**
     * A started camera has its firmware version fetched asynchronously, answered through
     * onFirmwareVersionReceived or onFirmwareVersionFetchFailed. Otherwise the static version is
     * passed on, but it is not listed because the camera flag is false.
     */
    private void requestSystemDashboardVersionUpdate() {
        if (this._isCameraStarted) {
            this.getService().getFirmwareVersionAsync();
        } else {
            this.updateVisionSystemDashboardVersions(AlbevanCamera.getFirmwareVersion());
        }
    }

    private void updateSystemStatus(final List<InstallerFeedback> systemStatusResults) {
        // Runs on the event thread. An empty result list leaves the view as it is and fires no
        // LoadingEnded.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (!systemStatusResults.isEmpty()) {
                    ArrayList<String> failedChecksMessages = new ArrayList<String>();
                    ArrayList<InstallerFeedback> failedChecks = new ArrayList<InstallerFeedback>();

                    // Failed checks and their messages are gathered in matching order; all
                    // messages are later shown together.
                    for (InstallerFeedback feedback : systemStatusResults) {
                        if (!feedback.isCheckSuccessful()) {
                            failedChecksMessages.add(feedback.getCheck().getErrorMessage());
                            failedChecks.add(feedback);
                        }
                    }
                    // With no failures the dashboard succeeds here; with failures,
                    // handleFailSystemState decides the success flag through the state it picks.
                    if (failedChecks.isEmpty()) {
                        handleSuccessSystemState();
                        _tabViewController.setVisionDashboardSuccess(true);
                    } else {
                        handleFailSystemState(failedChecks, failedChecksMessages);
                    }
                    // LoadingEnded is fired for every non-empty result, whichever state was
                    // chosen.
                    firePropertyChange(LOADING_ENDED, false, true);
                }
            }
        });
    }

    private void handleSystemStatusRefresh(List<InstallerFeedback> systemStatusResults) {
        // In test mode the check results are ignored entirely.
        if (this._configurationManager.isTestModeEnabled()) {
            this.setDashboardInTestMode();
            return;
        }
        this.updateSystemStatus(systemStatusResults);
        // Queued after the status update so the camera-started flag it sets is already current.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                requestSystemDashboardVersionUpdate();
            }
        });
    }

    /**
     * Enables every tab and reports success regardless of checks, keeping the start or stop button
     * choice tied to the current camera flag.
     */
    private void setDashboardInTestMode() {
        this._tabViewController.setVisionDashboardSuccess(true);
        this._tabViewController.setAllTabsEnabled();
        this.getView().getTroubleshootCameraButton().setVisible(true);
        if (this._isCameraStarted) {
            this.setAsStarted();
        } else {
            this.setAsReadyToStart();
        }
        this.requestSystemDashboardVersionUpdate();
        this.getView().setGlobalSystemStatusSucceeded("System is in test mode");
        this.getView().setDashboardSuccessStatus("System is in test mode");
    }

    /**
     * Gets only failed checks. The first failure that is not firmware, scan code license or
     * vision-system-started stops the scan and shows unable to start with that check's global
     * message. Otherwise a firmware failure wins over a license failure. For example, failed
     * vision-system-started plus failed firmware gives firmware upgrade needed.
     */
    private void handleFailSystemState(List<InstallerFeedback> systemStatusResults, ArrayList<String> failedChecksMessages) {
        boolean isFirmwareVersionGood = true;
        boolean isScanCodeLicensePresent = true;
        for (InstallerFeedback feedback : systemStatusResults) {
            if (!feedback.isCheckSuccessful() && feedback.getCheck() == Checks.CAMERA_FIRMWARE_VERSION) {
                isFirmwareVersionGood = false;
            } else if (!feedback.isCheckSuccessful() && feedback.getCheck() == Checks.BARCODE_LICENSE_PRESENT) {
                isScanCodeLicensePresent = false;
            } else if (!feedback.isCheckSuccessful() && feedback.getCheck() != Checks.VISION_SYSTEM_STARTED) {
                this._isCameraStarted = false;
                setAsUnabletoStart(feedback.getCheck().getGlobalErrorMessage(), failedChecksMessages);
                return;
            }
        }
        // Reaching here means every failure is one of the three tolerated checks; with only
        // vision-system-started failed, the last branch applies.
        if (!isFirmwareVersionGood) {
            this._isCameraStarted = false;
            setAsFirmwareUpgradeNeeded(Checks.CAMERA_FIRMWARE_VERSION.getGlobalErrorMessage(), failedChecksMessages);
        } else if (!isScanCodeLicensePresent) {
            // A missing scan code license alone still counts as a running camera and a successful
            // dashboard.
            this._isCameraStarted = true;
            setAsStartedWithoutScanCodeLicense();
        } else {
            this._isCameraStarted = false;
            setAsReadyToStartIfDaemonIsAvailable();
        }
    }

    private void setAsFirmwareUpgradeNeeded(String globalErrorMessageToDisplay, ArrayList<String> failedChecksList) {
        this.setViewAsFirmwareUpgradeNeeded(globalErrorMessageToDisplay);
        this.getView().setDashboardFailedStatus(failedChecksList);
        this._tabViewController.setVisionDashboardSuccess(false);
    }

    private void setAsStartedWithoutScanCodeLicense() {
        setViewAsStartedWithoutScanCodeLicense();
        this._tabViewController.setVisionDashboardSuccess(true);
    }

    private void setAsUnabletoStart(String globalErrorMessageToDisplay, ArrayList<String> failedChecksList) {
        this.setViewAsUnableToStart(globalErrorMessageToDisplay);
        this.getView().setDashboardFailedStatus(failedChecksList);
        this._tabViewController.setVisionDashboardSuccess(false);
    }

    /**
     * All checks passed, so the camera counts as started; a daemon that is still busy shows ready
     * or refreshing rather than running.
     */
    private void handleSuccessSystemState() {
        this._isCameraStarted = true;
        if (!_isVisionServerDaemonBusy) {
            this.setAsStarted();
        } else {
            this.setAsReadyToStartIfDaemonIsAvailable();
        }
    }

    private void showDaemonVisionServerErrorDialog(int errorCode) {
        // Codes 0 to 4 and 100 each map to a specific error; any other code maps to the unknown
        // daemon error.
        switch (errorCode) {
            case 0:
                this.onURCapError(CameraHomeError.CAMERA_NOT_RUNNING);
                break;
            case 1:
                this.onURCapError(CameraHomeError.VISION_SERVER_USB_KEY_NOT_CONNECTED);
                break;
            case 2:
                this.onURCapError(CameraHomeError.LICENCE_DONGLE_NOT_DETECTED);
                break;
            case 3:
                this.onURCapError(CameraHomeError.LICENCE_DONGLE_NOT_LOADED);
                break;
            case 4:
                this.onURCapError(CameraHomeError.CONTROLLER_NOT_SUPPORTED);
                break;
            case 100:
                this.onURCapError(CameraHomeError.STARTING_CAMERA_TIMEOUT);
                break;
            default:
                this.onURCapError(CameraHomeError.UNKNOWN_DAEMON_ERROR_CODE);
                break;
        }
    }

    /**
     * Every entry is checked with no early exit; an empty list yields true.
     */
    private boolean areConditionsMet(List<InstallerFeedback> conditions) {
        boolean areConditionsMet = true;
        for (InstallerFeedback condition : conditions) {
            if (!condition.isCheckSuccessful()) {
                areConditionsMet = false;
            }
        }
        return areConditionsMet;
    }

    private void setAsReadyToStartIfDaemonIsAvailable() {
        // While a daemon is still being initialized, the refreshing look is kept so the start
        // button stays hidden.
        if (this._visionDaemonInitializer.isADaemonBeingInitialized()) {
            this.setAsRefreshing();
        } else {
            this.setAsReadyToStart();
        }
    }

    /**
     * Commands enabled, only the start button visible, and every loading label hidden.
     */
    private void setAsReadyToStart() {
        this.getView().setGlobalSystemStatusSucceeded(VisionI18nManager.translate("CameraHome.Dashboard.ServerInstallation.Installed"));
        this.getView().setDashboardSuccessStatus(VisionI18nManager.translate("CameraHome.Dashboard.ServerInstallation.Installed"));
        this.disableCommands(false);
        this.getView().getStartDaemonButton().setVisible(true);
        this.getView().getStopDaemonButton().setVisible(false);
        this.getView().getUpdateCameraFirmwareButton().setVisible(false);
        this.getView().getDaemonLoadingLabel().setVisible(false);
        this.getView().getInstallLoadingLabel().setVisible(false);
        this.getView().getRefreshLoadingLabel().setVisible(false);

    }

    /**
     * All commands are disabled except refresh; the start button stays visible but disabled.
     */
    private void setViewAsUnableToStart(String errorMessage) {
        this.getView().setGlobalSystemStatusFailed(errorMessage);
        this.disableCommands(true);
        this.getView().getRefreshButton().setEnabled(true);
        this.getView().getStartDaemonButton().setVisible(true);
        this.getView().getStopDaemonButton().setVisible(false);
        this.getView().getUpdateCameraFirmwareButton().setVisible(false);
        this.getView().getDaemonLoadingLabel().setVisible(false);
        this.getView().getRefreshLoadingLabel().setVisible(false);
    }

    /**
     * Sets only the status text, disables commands and shows the install loading label; button
     * visibility is left unchanged.
     */
    private void setAsInstalling() {
        this.getView().setGlobalSystemStatusSucceeded(VisionI18nManager.translate("CameraHome.Dashboard.SystemStatus.Installing"));
        this.disableCommands(true);
        this.getView().getInstallLoadingLabel().setVisible(true);
    }

    private void setAsStarting() {
        this.getView().setGlobalSystemStatusSucceeded(VisionI18nManager.translate("CameraHome.Dashboard.SystemStatus.Starting"));
        this.disableCommands(true);
        this.getView().getDaemonLoadingLabel().setVisible(true);
        this.getView().getStartDaemonButton().setVisible(false);
        this.getView().getUpdateCameraFirmwareButton().setVisible(false);
    }

    private void setAsStopping() {
        this.getView().setGlobalSystemStatusSucceeded(VisionI18nManager.translate("CameraHome.Dashboard.SystemStatus.Stopping"));
        this.disableCommands(true);
        this.getView().getStopDaemonButton().setVisible(false);
        this.getView().getDaemonLoadingLabel().setVisible(true);
        this.getView().getUpdateCameraFirmwareButton().setVisible(false);
    }

    /**
     * Leaves the status text unchanged; hides the start, stop and update buttons and shows the
     * refresh and daemon loading labels.
     */
    private void setAsRefreshing() {
        this.disableCommands(true);
        this.getView().getRefreshLoadingLabel().setVisible(true);
        this.getView().getDaemonLoadingLabel().setVisible(true);
        this.getView().getStartDaemonButton().setVisible(false);
        this.getView().getStopDaemonButton().setVisible(false);
        this.getView().getUpdateCameraFirmwareButton().setVisible(false);
    }

    /**
     * Commands enabled, with only the firmware update button visible among the three action
     * buttons.
     */
    private void setViewAsFirmwareUpgradeNeeded(String dashboardStatus) {
        this.disableCommands(false);
        this.getView().setGlobalSystemStatusFailed(dashboardStatus);
        this.getView().getStartDaemonButton().setVisible(false);
        this.getView().getStopDaemonButton().setVisible(false);
        this.getView().getUpdateCameraFirmwareButton().setVisible(true);
        this.getView().getDaemonLoadingLabel().setVisible(false);
        this.getView().getInstallLoadingLabel().setVisible(false);
        this.getView().getRefreshLoadingLabel().setVisible(false);
    }

    /**
     * Commands enabled, only the stop button visible, and the daemon, install and refresh loading
     * labels hidden.
     */
    private void setAsStarted() {
        this.disableCommands(false);
        this.getView().setGlobalSystemStatusSucceeded(VisionI18nManager.translate("CameraHome.Dashboard.SystemStatus.Running"));
        this.getView().setDashboardSuccessStatus(VisionI18nManager.translate("CameraHome.Dashboard.SystemStatus.Running"));
        this.getView().getStartDaemonButton().setVisible(false);
        this.getView().getDaemonLoadingLabel().setVisible(false);
        this.getView().getStopDaemonButton().setVisible(true);
        this.getView().getInstallLoadingLabel().setVisible(false);
        this.getView().getRefreshLoadingLabel().setVisible(false);

    }

    private void setViewAsStartedWithoutScanCodeLicense() {
        // Builds on the running state and adds the missing license notice.
        this.setAsStarted();
        this.getView().addNoScanCodeLicenseStatus(VisionI18nManager.translate("CameraHome.Dashboard.ScanCodeLicense.Unavailable"));
    }

    /**
     * One listener instance serves all five buttons; actionPerformed tells them apart by source.
     */
    private void setupListeners() {
        this.getService().addObserver(this);
        this.getView().getRefreshButton().addActionListener(this);
        this.getView().getTroubleshootCameraButton().addActionListener(this);
        this.getView().getStartDaemonButton().addActionListener(this);
        this.getView().getStopDaemonButton().addActionListener(this);
        this.getView().getUpdateCameraFirmwareButton().addActionListener(this);
    }

    /**
     * Affects only the enabled state of the five buttons; visibility is handled by each state
     * method.
     */
    private void disableCommands(boolean isDisabled) {
        this.getView().getUpdateCameraFirmwareButton().setEnabled(!isDisabled);
        this.getView().getStartDaemonButton().setEnabled(!isDisabled);
        this.getView().getRefreshButton().setEnabled(!isDisabled);
        this.getView().getStopDaemonButton().setEnabled(!isDisabled);
        this.getView().getTroubleshootCameraButton().setEnabled(!isDisabled);
    }

    private String formatCameraFirmwareVersion(String firmwareVersion) {
        // A null version becomes empty, giving the translated label followed by " : " and nothing
        // after it.
        if (firmwareVersion == null) {
            firmwareVersion = "";
        }
        return VisionI18nManager.translate("CameraHome.SystemStatus.FirmwareVersion") + " : " + firmwareVersion;
    }

    private String getXmlRPCServerVersion() {
        return VisionI18nManager.translate("CameraHome.SystemStatus.XMLRPCVersion") + " : " + this.getService().getXmlRpcServerVersion();
    }

    private String getURCapVersion() {
        // A new VersionFetcher is created on every call.
        return VisionI18nManager.translate("CameraHome.SystemStatus.URCapVersion") + " : " + new VersionFetcher().fetchURCapVersion();
    }

    /**
     * Queries the service directly, bypassing requestStatusRefresh, because the busy flag is still
     * true when the timeout calls this; no LoadingStarted is fired here.
     */
    private void stopLoadingState() {
        this._timeoutTimer.stop();
        this.getService().refreshSystemStatus();
    }

    // Releases the busy state when the daemon does not answer a start/stop request in time
    private class DaemonTimeoutHandler implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // The refresh is requested before busy is cleared, so requestStatusRefresh's busy
            // check plays no part in this path.
            stopLoadingState();
            _isVisionServerDaemonBusy = false;
        }
    }
}
