/*
 * Drives the camera settings tool. It listens to the selection buttons and the toggle button, and
 * observes a CameraService. Four per-setting controllers (exposure, focus, LED, white balance) all
 * work on the same CameraControlsView, and only the one held in
 * _currentCameraControlViewController is active at a time. Switching always deactivates the old
 * controller before activating and refreshing the new one. A three-state UIState, cycled by the
 * toggle button, decides whether the selection view and the controls view are shown. onActivated
 * registers the listeners and selects the LED controller; onDeactivated removes the listeners.
 */
package com.albevan.vision.gui.image.tool.cameraSetting;

import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.image.tool.ImageTool;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.gui.wizard.service.CameraService;
import com.albevan.vision.gui.wizard.service.observer.CameraServiceObserver;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;

public class CameraSettingsViewController extends ViewController<CameraSettingsView> implements ActionListener, CameraServiceObserver, ImageTool {    

    /**
     * Visibility levels. ALL_VISIBLE shows both the selection and the controls,
     * CONTROLS_VISIBLE_ONLY hides the selection, and INVISIBLE hides both.
     */
    private enum UIState {
        ALL_VISIBLE, CONTROLS_VISIBLE_ONLY, INVISIBLE;     
    };
    
    private final ExposureViewController _exposureViewController;
    private final FocusViewController _focusViewController;      
    private final LEDViewController _LEDViewController;
    private final WhiteBalanceViewController _whiteBalanceViewController;    
    private final CameraService _cameraService;
    private UIState _uiState;
        
    /**
     * Starts as the exposure controller, but onActivated replaces it with the LED controller
     * through setActiveController.
     */
    private CameraControlViewController _currentCameraControlViewController;

   
    public CameraSettingsViewController(CameraSettingsView cameraSettingsView, CameraService cameraService) {
        super(cameraSettingsView);

        _exposureViewController = new ExposureViewController(getView().getCameraControlsView(), cameraService, getView().getCameraControlsSelectionView().getExposureButton() );
        _focusViewController = new FocusViewController(getView().getCameraControlsView(),cameraService,getView().getCameraControlsSelectionView().getFocusButton());
        _LEDViewController = new LEDViewController(getView().getCameraControlsView(),cameraService,getView().getCameraControlsSelectionView().getLedButton());
        _whiteBalanceViewController = new WhiteBalanceViewController(getView().getCameraControlsView(),cameraService,getView().getCameraControlsSelectionView().getWhiteBalanceButton());
        _currentCameraControlViewController = _exposureViewController;

        // The state is only recorded here. It reaches the views on the next
        // updateViewComponentVisibility call, from onActivated, displayTool or the toggle button.
        setUIState(UIState.INVISIBLE);         
        _cameraService = cameraService;
    }

    @Override
    public void initialize() {
       onActivated();
    }

    @Override
    public void terminate() {
        onDeactivated();
    }

    @Override
    public void addListener(PropertyChangeListener listener) {
        addPropertyChangeListener(listener);
    }

    @Override
    public void removeListener(PropertyChangeListener listener) {
        removePropertyChangeListener(listener);
    }

    @Override
    public int getDefaultGridBagAnchor() {
        return GridBagConstraints.LAST_LINE_START;
    }

    @Override
    public AlbevanPanel getToolPanel() {
        return getView();
    }

    /**
     * The current controller gets the call after the whole view, so whatever it sets on the shared
     * controls is applied last.
     */
    @Override
    public void enableUserInteraction(boolean enable){
        getView().setEnabled(enable);
        _currentCameraControlViewController.enableUserInteraction(enable);
    }

    @Override
    public void displayTool(boolean display) {

        // This path never yields CONTROLS_VISIBLE_ONLY: true gives ALL_VISIBLE and false gives
        // INVISIBLE.
        UIState newState = display ? UIState.ALL_VISIBLE : UIState.INVISIBLE; 
        setUIState(newState);
        updateViewComponentVisibility(); 
    }

    @Override
    public boolean isVisualStateManuallyControlled() {
        return false;
    }

    /* Hook method called when this MVC component takes control of the user
    interface. */
    @Override
    public void onActivated() {
        // Listeners are added before the LED controller is selected, so button presses and service
        // callbacks are delivered from this point on. setActiveController does not enable
        // interaction itself.
        super.onActivated();
        addListeners();
        setActiveController(_LEDViewController);
        updateViewComponentVisibility(); 
    }

    @Override
    public void onDeactivated() {
        // Only the current controller is deactivated, since the other three were already
        // deactivated when they were switched away from.
        super.onDeactivated();    
        removeListeners();   
        _currentCameraControlViewController.onDeactivated();
    }
    
    @Override
    public void actionPerformed(ActionEvent actionEvent) {

        // Sources are matched by identity against the view's buttons. Each setting button switches
        // the controller and then re-enables interaction, which setActiveController leaves
        // untouched.
        if (actionEvent.getSource() == getView().getCameraControlsSelectionView().getResetButton()) {
            onResetButtonPressed();
        } else if (actionEvent.getSource() == getView().getCameraControlsSelectionView().getExposureButton() ) {
            setActiveController(_exposureViewController);
            _currentCameraControlViewController.enableUserInteraction(true);
        } else if (actionEvent.getSource() == getView().getCameraControlsSelectionView().getFocusButton()) {
            setActiveController(_focusViewController );
            _currentCameraControlViewController.enableUserInteraction(true);
        } else if (actionEvent.getSource() == getView().getCameraControlsSelectionView().getLedButton()) {
            setActiveController(_LEDViewController);
            _currentCameraControlViewController.enableUserInteraction(true);
        } else if (actionEvent.getSource() == getView().getCameraControlsSelectionView().getWhiteBalanceButton()) {
            setActiveController(_whiteBalanceViewController);
            _currentCameraControlViewController.enableUserInteraction(true);
        } else if (actionEvent.getSource() == getView().getToggleButton() ) {           
            onToggleButtonPressed();           
        }
    }
   
    @Override
    public void onLiveImageReceived(BufferedImage liveCameraImage) {
        // implementation detail from CameraServiceObserver not required in current class
    }

    @Override
    public void onFirstImageReceived() {
        // implementation detail from CameraServiceObserver not required in current class
    }
    
    @Override
    public void onCameraSettingsSet() {
        // Requests the settings back from the server. When the service then reports new settings,
        // onNewCameraSettingsReceived refreshes the current controller.
        _cameraService.getCameraSettingsFromServer();
    }
    
    @Override
    public void onCameraSettingsSending() {
        // implementation detail from CameraServiceObserver not required in current class
    }    
    
    @Override
    public void onNewCameraSettingsReceived() {
        // Refreshes only the current controller. The others refresh when they are next selected,
        // through setActiveController.
        refreshCurrentCameraControlController();        
    }

    @Override
    public void onCameraServiceReady() {
        // implementation detail from CameraServiceObserver not required in current class
    }

    @Override
    public void onStartCaptureFailed(BaseError reason) {
        // implementation detail from CameraServiceObserver not required in current class
    }

    @Override
    public void onImageError(BaseError reason) {
        // implementation detail from CameraServiceObserver not required in current class
    }

    @Override
    public void onCommunicationError(BaseError reason) {
        // implementation detail from CameraServiceObserver not required in current class
    }

    @Override
    public void onURCapError(BaseError reason) {
        // implementation detail from CameraServiceObserver not required in current class
    }
    @Override
    public void onVisionServerError(BaseError reason) {
        // implementation detail from CameraServiceObserver not required in current class
    }
    
    private void addListeners() {
        
        getView().getCameraControlsSelectionView().getResetButton().addActionListener(this);
        getView().getCameraControlsSelectionView().getExposureButton().addActionListener(this);
        getView().getCameraControlsSelectionView().getFocusButton().addActionListener(this);
        getView().getCameraControlsSelectionView().getLedButton().addActionListener(this);
        getView().getCameraControlsSelectionView().getWhiteBalanceButton().addActionListener(this);
        getView().getToggleButton().addActionListener(this);
        _cameraService.addObserver(this);
    }
    
    /**
     * Mirrors addListeners one for one, so a later onActivated registers everything afresh.
     */
    private void removeListeners() {
        
        getView().getCameraControlsSelectionView().getResetButton().removeActionListener(this);
        getView().getCameraControlsSelectionView().getExposureButton().removeActionListener(this);
        getView().getCameraControlsSelectionView().getFocusButton().removeActionListener(this);
        getView().getCameraControlsSelectionView().getLedButton().removeActionListener(this);
        getView().getCameraControlsSelectionView().getWhiteBalanceButton().removeActionListener(this);
        getView().getToggleButton().removeActionListener(this);
        _cameraService.removeObserver(this);
    }
            
    private void setUIState(UIState uiState) {
        _uiState = uiState;
    }

    /**
     * Cycles ALL_VISIBLE → CONTROLS_VISIBLE_ONLY → INVISIBLE → ALL_VISIBLE. The default branch
     * also lands on ALL_VISIBLE.
     */
    private void toogleUiState() {
       
        switch ( _uiState ) {
            case ALL_VISIBLE:
                _uiState = UIState.CONTROLS_VISIBLE_ONLY;
                break;
            case CONTROLS_VISIBLE_ONLY:
                _uiState = UIState.INVISIBLE;
                break;
            case INVISIBLE:
                _uiState = UIState.ALL_VISIBLE;
                break;
            default:
                _uiState = UIState.ALL_VISIBLE;                
                break;
        }    
    }
   
    private boolean isSelectionVisible() {
        return _uiState.equals(UIState.ALL_VISIBLE);
    }
    
    private boolean isControlsVisible() {
        
        // True in two of the three states. For example, after one toggle from ALL_VISIBLE the
        // controls stay shown while the selection is hidden.
        return _uiState.equals(UIState.ALL_VISIBLE) || _uiState.equals(UIState.CONTROLS_VISIBLE_ONLY);        
    }
    
    private void refreshCurrentCameraControlController() {
        
        // Runs the same deactivate, activate and refresh sequence as a switch, but with
        // interaction turned off around it and turned back on afterwards.
        _currentCameraControlViewController.enableUserInteraction(false);
        _currentCameraControlViewController.onDeactivated();
        _currentCameraControlViewController.onActivated();
        _currentCameraControlViewController.refresh();
        _currentCameraControlViewController.enableUserInteraction(true);
    }

    private void setActiveController(CameraControlViewController cameraControlViewController) {
        
        // The old controller is deactivated before the reference changes; the new one is activated
        // before it is refreshed.
        _currentCameraControlViewController.onDeactivated();
        _currentCameraControlViewController = cameraControlViewController;
        _currentCameraControlViewController.onActivated();
        _currentCameraControlViewController.refresh();        
    }
    
    private void onResetButtonPressed() {
        
        // Settings are reset only on ACCEPT. CANCEL or any other answer leaves the camera
        // unchanged.
        VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.RESET_TO_DEFAULT, VisionPopupOption.ACCEPT, VisionPopupOption.CANCEL);
        if ( answer.equals(VisionPopupOption.ACCEPT ) ) {
            _cameraService.setDefaultCameraSettings();
        }
    }

    public void onToggleButtonPressed() {

        // The event fires only when leaving INVISIBLE, which is the step that takes the tool from
        // hidden to ALL_VISIBLE.
        if ( _uiState == UIState.INVISIBLE) {
            firePropertyChange("StartedToUseImageTool", null, this);
        }
        
        toogleUiState();
        updateViewComponentVisibility(); 
    }
    
    private void updateViewComponentVisibility() {

        // Both views are set on every call, so the visible state always follows _uiState, whatever
        // it was before.
        getView().getCameraControlsSelectionView().setVisible(isSelectionVisible());
        getView().getCameraControlsView().setVisible(isControlsVisible());
    }       
}
