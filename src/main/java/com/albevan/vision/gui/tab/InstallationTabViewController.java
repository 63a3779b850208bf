/*
 * Manages the Swing tabbed pane of installation tabs and enables or disables each tab from the
 * robot program state, whether the camera has started and whether the dashboard panel succeeded.
 * When the selected tab changes, stateChanged deactivates the previous tab's controller and
 * activates the new one, but only while this controller is itself activated. An activated tab
 * controller has this object registered as its property change listener, so its LoadingStarted and
 * LoadingEnded events lock and unlock the other tabs through setEnabledAllButCurrent. The last
 * program state is kept in _currentProgramState, and updateTabState maps it to one of three enable
 * patterns.
 */
package com.albevan.vision.gui.tab;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.albevan.ur.DashboardClient.ProgramState;
import com.albevan.vision.base.ServiceViewController;
import com.albevan.vision.dashboardclient.DashboardClientService;
import com.albevan.vision.gui.tab.camera.InstallationCameraViewController;
import com.albevan.vision.gui.tab.configuration.InstallationConfigurationViewController;
import com.albevan.vision.gui.tab.dashboard.InstallationDashboardViewController;
import com.albevan.vision.gui.tab.snapshot.CalibrationManagementViewController;
import com.albevan.vision.tag.definition.ui.tagManagement.TagManagementViewController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@Singleton
public class InstallationTabViewController extends ServiceViewController<InstallationTabView, DashboardClientService> implements ChangeListener, PropertyChangeListener
{
    /**
     * PropertyChangeEvent name when loading phase has started
     */
    public static final String LOADING_STARTED = "LoadingStarted";
    /**
     * PropertyChangeEvent name when loading phase has ended
     */
    public static final String LOADING_ENDED = "LoadingEnded";

    /**
     * Provider of CalibrationManagementViewController
     */
    private final Provider<CalibrationManagementViewController> _calibrationManagementViewControllerProvider;

    /**
     * Controller of InstallationDashboardViewController
     */
    private final InstallationDashboardViewController _installationDashboardViewController;

    /**
     * Controller of InstallationCameraViewController
     */
    private final InstallationCameraViewController _installationCameraViewController;

    /**
     * Provider of InstallationConfigurationViewController
     */
    private final Provider<InstallationConfigurationViewController> _installationConfigurationViewControllerProvider;

    /**
     * Provider of TagManagementViewController
     */
    private final Provider<TagManagementViewController> _tagManagementViewController;

    /**
     * Program state last passed to changeTabState, starting as STOPPED; updateTabState and
     * setEnabledAllButCurrent both read it.
     */
    private ProgramState _currentProgramState = ProgramState.STOPPED;

    /**
     * Current selected InstallationTab
     */
    private InstallationTab _currentTab;

    /**
     * Previous selected InstallationTab
     */
    private InstallationTab _previousTab;

    /**
     * Whether the dashboard panel is initialized successfully
     */
    private boolean _isVisionDashboardSuccess;

    /**
     * True between onActivated and onDeactivated; while false, stateChanged only records the new
     * selection and does not switch tab controllers.
     */
    private boolean _isActivated = false;
    
    @Inject
    public InstallationTabViewController(InstallationTabView installationTabView, 
                                            DashboardClientService dashboardClientService,
                                            InstallationDashboardViewController installationDashboardViewController,
                                            Provider<CalibrationManagementViewController> calibrationManagementViewControllerProvider,
                                            InstallationCameraViewController cameraViewController,
                                            Provider<InstallationConfigurationViewController> installationConfigurationViewControllerProvider, 
                                            Provider<TagManagementViewController> tagManagementViewControllerProvider)
    {
        super(installationTabView, dashboardClientService);

        // Both tabs start as DASHBOARD so the first comparison in stateChanged has a defined value
        // to test against.
        _currentTab = InstallationTab.DASHBOARD;
        _previousTab = InstallationTab.DASHBOARD;

        _installationDashboardViewController = installationDashboardViewController;
        _installationCameraViewController = cameraViewController;
        _calibrationManagementViewControllerProvider = calibrationManagementViewControllerProvider;
        _installationConfigurationViewControllerProvider = installationConfigurationViewControllerProvider;
        _tagManagementViewController = tagManagementViewControllerProvider;

        // Registers for selection changes on the tab panel, so the view's panel must already exist
        // when this constructor runs.
        getInstallationTabPanel().addChangeListener(this);
        
        _isVisionDashboardSuccess = false;
    }

    private JTabbedPane getInstallationTabPanel()
    {
        return getView().getInstallationTabPanel();
    }

    public InstallationTab getCurrentTab()
    {
        return _currentTab;
    }

    @Override
    public void onActivated()
    {
        _isActivated = true;
        
        ProgramState currentProgramState = getService().requestProgramState();

        // A PLAYING state without a running program is treated as stopped
        if (currentProgramState == ProgramState.PLAYING && !getService().isProgramRunning())
        {
            currentProgramState = ProgramState.STOPPED;
        }
        // Runs after _isActivated is set, so if a PLAYING or PAUSED state changes the selection to
        // CAMERA, stateChanged swaps the controllers right away; the camera controller ignores the
        // repeated onActivated that follows.
        changeTabState(currentProgramState);
        
        super.onActivated();
        activate(_currentTab);
    }

    @Override
    public void onDeactivated()
    {
        _isActivated = false;
        
        // The current tab's controller is deactivated before the base class, the reverse of the
        // order used in onActivated.
        deactivate(_currentTab);
        super.onDeactivated();
    }

    /**
     * While loading, every tab is disabled; otherwise DASHBOARD is on, CAMERA needs a started
     * camera, and the other three tabs also need dashboard success. Example: not loading, success
     * false, camera started, so only DASHBOARD and CAMERA are enabled.
     */
    public void displayViewAsLoading(boolean isLoading)
    {
         setTabEnabled(InstallationTab.DASHBOARD, !isLoading);
         setTabEnabled(InstallationTab.CALIBRATION_MANAGEMENT, !isLoading && _isVisionDashboardSuccess && isCameraStarted());
         setTabEnabled(InstallationTab.TAG_MANAGEMENT, !isLoading && _isVisionDashboardSuccess && isCameraStarted());
         setTabEnabled(InstallationTab.CAMERA, !isLoading && isCameraStarted());
         setTabEnabled(InstallationTab.CONFIGURATION, !isLoading && _isVisionDashboardSuccess && isCameraStarted());
    }
    
    @Override
    public void stateChanged(ChangeEvent e)
    {
        // Change events that leave the same tab selected do nothing, because the cached
        // _currentTab is compared with the panel's selection first.
        if (_currentTab != currentSelectedTab())
        {
            _previousTab = _currentTab;
            _currentTab = currentSelectedTab();
            
            if(_isActivated)
            {
                deactivate(_previousTab);
                activate(_currentTab);
            }
        }
    }

    /**
     * Also unsubscribes from the tab controller, so its loading events no longer reach
     * propertyChange.
     */
    private void deactivate(InstallationTab installationTab)
    {
        if (getController(installationTab) != null)
        {
            getController(installationTab).onDeactivated();
            getController(installationTab).removePropertyChangeListener(this);
        }
    }

    /**
     * Subscribes to the tab controller after activating it, so its later LoadingStarted and
     * LoadingEnded events reach propertyChange.
     */
    private void activate(InstallationTab installationTab)
    {
        if (getController(installationTab) != null)
        {
            getController(installationTab).onActivated();
            getController(installationTab).addPropertyChangeListener(this);
        }
    }

    /**
     * DASHBOARD and CAMERA use the injected controllers, while the other three tabs call their
     * provider each time; any other tab value yields null, which activate and deactivate skip.
     */
    private ServiceViewController getController(InstallationTab installationTab)
    {
        switch (installationTab)
        {
            case DASHBOARD:
                return _installationDashboardViewController;
            case CAMERA:
                return _installationCameraViewController;
            case CALIBRATION_MANAGEMENT:
                return _calibrationManagementViewControllerProvider.get();
            case TAG_MANAGEMENT:
                return _tagManagementViewController.get();
            case CONFIGURATION:
                return _installationConfigurationViewControllerProvider.get();
            
            default:
                return null;
        }
    }

    public void changeTabState(ProgramState currentProgramState)
    {
        _currentProgramState = currentProgramState;
        updateTabState();
    }

    public void updateTabState()
    {
        // UNKNOWN is handled like STOPPED; any other value leaves the tabs as they are.
        switch (_currentProgramState)
        {
            case PLAYING:
                setPlayingState();
                break;
            case STOPPED:
                setStoppedState();
                break;
            case PAUSED:
                setPausedState();
                break;
            case UNKNOWN:
                setStoppedState();
                break;
            default:
                break;
        }
    }

    /**
     * Leaves only CAMERA possibly enabled and then tries to select it; selectTab falls back to
     * DASHBOARD when the panel is not visible.
     */
    public void setPlayingState()
    {
        setTabEnabled(InstallationTab.DASHBOARD, false);
        setTabEnabled(InstallationTab.CALIBRATION_MANAGEMENT, false);
        setTabEnabled(InstallationTab.TAG_MANAGEMENT, false);
        setTabEnabled(InstallationTab.CAMERA, isCameraStarted());
        setTabEnabled(InstallationTab.CONFIGURATION, false);
        selectTab(InstallationTab.CAMERA);
    }

    public void setStoppedState()
    {
        // Enables every tab first, then the next lines narrow that down, so DASHBOARD is always on
        // and the other tabs only when the camera has started; the dashboard-success flag is not
        // consulted here.
        setAllTabsEnabled();
        setTabEnabled(InstallationTab.DASHBOARD, true);
        setTabEnabled(InstallationTab.CALIBRATION_MANAGEMENT, isCameraStarted());
        setTabEnabled(InstallationTab.TAG_MANAGEMENT, isCameraStarted());
        setTabEnabled(InstallationTab.CAMERA, isCameraStarted());
        setTabEnabled(InstallationTab.CONFIGURATION, isCameraStarted());
    }

    /**
     * Same enable pattern and selection as the playing state.
     */
    public void setPausedState()
    {
        setTabEnabled(InstallationTab.DASHBOARD, false);
        setTabEnabled(InstallationTab.CALIBRATION_MANAGEMENT, false);
        setTabEnabled(InstallationTab.TAG_MANAGEMENT, false);
        setTabEnabled(InstallationTab.CAMERA, isCameraStarted());
        setTabEnabled(InstallationTab.CONFIGURATION, false);
        selectTab(InstallationTab.CAMERA);
    }

    /**
     * Read only by displayViewAsLoading.
     */
    public void setVisionDashboardSuccess(boolean isSuccess)
    {
        _isVisionDashboardSuccess = isSuccess;
    }

    /**
     * Camera status comes from the dashboard controller, not from the camera tab.
     */
    public boolean isCameraStarted()
    {
        return _installationDashboardViewController.isCameraStarted();
    }

    public void setAllTabsEnabled()
    {
        // isTabEnabled only checks that the panel exists, so every InstallationTab value is
        // enabled at its index.
        for (InstallationTab tab : InstallationTab.values())
        {
            if (isTabEnabled(tab))
            {
                getInstallationTabPanel().setEnabledAt(tab.getIndex(), true);
            }
        }
    }

    private void setTabEnabled(InstallationTab tab, boolean enabled)
    {
        getInstallationTabPanel().setEnabledAt(tab.getIndex(), enabled);
    }

    private void selectTab(InstallationTab tab)
    {
        // Because isTabEnabled is true whenever the panel exists, the choice depends on
        // visibility: a hidden panel always ends up on DASHBOARD.
        if (isTabEnabled(tab) && getInstallationTabPanel().isVisible())
        {
            getInstallationTabPanel().setSelectedIndex(tab.getIndex());
        }
        else
        {
            getInstallationTabPanel().setSelectedIndex(InstallationTab.DASHBOARD.getIndex());
        }
    }

    public boolean isCurrentTab(InstallationTab tab)
    {
        return getInstallationTabPanel().getSelectedIndex() == tab.getIndex();
    }

    protected void setEnabledAllButCurrent(boolean isEnabled)
    {
        // The selected tab is never touched, so a tab that is loading stays usable while the
        // others are locked. When re-enabling, DASHBOARD, CALIBRATION_MANAGEMENT, CONFIGURATION
        // and TAG_MANAGEMENT also need the STOPPED state, and all but DASHBOARD need a started
        // camera. Example: enabling in PAUSED with the camera started and CAMERA selected leaves
        // the other four disabled.
        if (!currentSelectedTab().equals(InstallationTab.DASHBOARD))
        {
            setTabEnabled(InstallationTab.DASHBOARD, isEnabled && _currentProgramState == ProgramState.STOPPED);
        }
        if (!currentSelectedTab().equals(InstallationTab.CALIBRATION_MANAGEMENT))
        {
            setTabEnabled(InstallationTab.CALIBRATION_MANAGEMENT, isEnabled && _currentProgramState == ProgramState.STOPPED && isCameraStarted());
        }
        if (!currentSelectedTab().equals(InstallationTab.CAMERA))
        {
            setTabEnabled(InstallationTab.CAMERA, isEnabled && isCameraStarted());
        }
        if (!currentSelectedTab().equals(InstallationTab.CONFIGURATION))
        {
            setTabEnabled(InstallationTab.CONFIGURATION, isEnabled && _currentProgramState == ProgramState.STOPPED && isCameraStarted());
        }
        
        if (!currentSelectedTab().equals(InstallationTab.TAG_MANAGEMENT))
        {
            setTabEnabled(InstallationTab.TAG_MANAGEMENT, isEnabled && _currentProgramState == ProgramState.STOPPED && isCameraStarted());
        }
    }

    private boolean isTabEnabled(InstallationTab tab)
    {
        // Returns false only when the view has no tab panel.
        if (getInstallationTabPanel() == null)
        {
            return false;
        }
        return true;
    }

    private InstallationTab currentSelectedTab()
    {
        // Converts the panel's selected index back to a tab through InstallationTab's index
        // lookup.
        return InstallationTab.valueOf(getInstallationTabPanel().getSelectedIndex());
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // These names match the strings the camera controller fires; events with any other
        // property name are ignored.
        if (event.getPropertyName().equals(LOADING_STARTED))
        {
            setEnabledAllButCurrent(false);
        }
        else if (event.getPropertyName().equals(LOADING_ENDED))
        {
            setEnabledAllButCurrent(true);
        }
    }
    
    /**
     * The camera controller applies this immediately only while it is activated; otherwise it
     * stores the value until its next activation.
     */
    public void setCamLocateProgramStarted(boolean isCamLocateProgramStarted)
    {
        _installationCameraViewController.setCamLocateProgramStarted(isCamLocateProgramStarted);
    }

}
