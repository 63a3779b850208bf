/*
 * Connects the installation screen's tab controllers to the vision server and to the robot's
 * realtime program-state feed. Visibility changes arrive through setVisible, which forwards to
 * onActivated or onDeactivated. While the CamLocate program is not running, activation ends the
 * vision server's operation mode and can activate the dashboard controller.
 * setCamLocateProgramStarted is the only writer of the shared started flag: it passes the flag to
 * the tab controller, switches the tab state between PLAYING and STOPPED, and registers or
 * unregisters this object as a realtime listener. A STOPPED program state from that feed clears
 * the flag through the same method.
 */
package com.albevan.vision.gui;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.ur.DashboardClient;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.gui.tab.InstallationTab;
import com.albevan.vision.gui.tab.InstallationTabView;
import com.albevan.vision.gui.tab.InstallationTabViewController;
import com.albevan.vision.gui.tab.dashboard.InstallationDashboardViewController;
import com.albevan.vision.ur.PolyscopeNodeResolution;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class VisionInstallationNodeController implements RealtimeClientListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(VisionInstallationNodeController.class.getName());

    private final InstallationDashboardViewController _installationDashboardViewController;
    private final InstallationTabViewController _installationTabViewController;

    private final VisionClient _visionClient;
    private final RealtimeClientListenersService _realtimeListenerService;

    /**
     * True while the CamLocate program runs. It gates ending operation mode, dashboard activation
     * and status refresh.
     */
    private boolean _isCamLocateProgramStarted;
    

    @Inject
    public VisionInstallationNodeController(InstallationTabViewController installationTabViewController, VisionClient visionClient,
                                            Provider<InstallationDashboardViewController> installationDashboardViewControllerProvider,
                                            RealtimeClientListenersService realtimeListenerService) {

        _installationTabViewController = installationTabViewController;
        _visionClient = visionClient;
        
        // Taken from the provider once, at construction, and linked to the tab controller so both
        // work with the same dashboard controller.
        _installationDashboardViewController = installationDashboardViewControllerProvider.get();
        _installationDashboardViewController.setTabViewController(_installationTabViewController);

        _realtimeListenerService = realtimeListenerService;

        _isCamLocateProgramStarted = false;
        
        // Preferred and maximum sizes are both set to the G5 installation node resolution, so the
        // view is not laid out larger than the node area.
        this._installationTabViewController.getView().setPreferredSize(PolyscopeNodeResolution.getG5InstallationNodeResolution());
        this._installationTabViewController.getView().setMaximumSize(PolyscopeNodeResolution.getG5InstallationNodeResolution());
        
    }

    
    public InstallationTabView getTabView() {
        return _installationTabViewController.getView();
    }

    
    /**
     * Each call with true reruns the full activation, including the request to end operation mode,
     * even if the view was already visible.
     */
    public void setVisible(boolean isVisible) {
        _installationTabViewController.getView().setVisible(isVisible);
        if(isVisible) {
            onActivated();
        } else {
            onDeactivated();
        }
        
    }


    public void setCamLocateProgramStarted(boolean isProgramStarting) {
        // Repeating the current value returns early, so a second start does not add this listener
        // again and a second stop does not try to remove it again.
        if (isProgramStarting == _isCamLocateProgramStarted) {
            return;
        }
        _isCamLocateProgramStarted = isProgramStarting;
        _installationTabViewController.setCamLocateProgramStarted(_isCamLocateProgramStarted);

        if (_isCamLocateProgramStarted) {
            _realtimeListenerService.addListener(this);
            _installationTabViewController.changeTabState(DashboardClient.ProgramState.PLAYING);
        } else {
            _realtimeListenerService.removeListener(this);
            _installationTabViewController.changeTabState(DashboardClient.ProgramState.STOPPED);
        }
    }


    /**
     * Refresh requests are ignored while the program runs. For example, with the flag true,
     * nothing reaches the dashboard controller.
     */
    public void refreshInstallationStatus() {
        if (!_isCamLocateProgramStarted) {
            _installationDashboardViewController.requestStatusRefresh();
        }
    }


    /**
     * An IOException is logged as a warning and not rethrown, so onActivated still goes on to
     * activate the tab controllers.
     */
    private void endVisionServerOperationMode() {
        try {
            _visionClient.endOperationMode();
        } catch (IOException ex) {
            LOGGER.warn("Failed to end operation mode", ex);
        }
    }

    
    public void onActivated() {
        if (!_isCamLocateProgramStarted) {
            endVisionServerOperationMode();
        }

        _installationTabViewController.onActivated();
        // The dashboard controller is activated separately only when the program is stopped and
        // the current tab is anything other than DASHBOARD.
        if (!_isCamLocateProgramStarted && _installationTabViewController.getCurrentTab() != InstallationTab.DASHBOARD) {
            _installationDashboardViewController.onActivated();
        }
    }

    /**
     * Both controllers are deactivated whatever the program flag holds.
     */
    public void onDeactivated() {
        _installationTabViewController.onDeactivated();
        _installationDashboardViewController.onDeactivated();
    }

    @Override
    public void robotModeChanged(RobotMode robotMode) {
        // Nothing to do here.
    }

    @Override
    public void safetyModeChanged(SafetyMode safetyMode) {
        // Nothing to do here
    }

    @Override
    public void programStateChanged(ProgramState newProgramState) {
        // Only STOPPED is acted on; other states leave the flag unchanged. On STOPPED,
        // setCamLocateProgramStarted(false) unregisters this listener and sets the tab state to
        // STOPPED.
        if (newProgramState.equals(ProgramState.PROGRAM_STATE_STOPPED)) {
            this.setCamLocateProgramStarted(false);
        }
    }
}
