/*
 * Serves as the base controller for a camera control panel with auto, manual and off mode buttons
 * and a manual trigger. Button presses hand a new mode to the subclass through writeControlMode
 * and push settings through the CameraService. refresh then has the subclass read the mode back
 * with setControlMode(), and applies that mode's settings. Whenever setControlMode(mode) sees a
 * change, it reruns activateView, which resets spinboxes and selects the matching button.
 * onActivated registers this controller on the four view buttons and tints the controlled button
 * blue; onDeactivated undoes both and deactivates every spinbox.
 */
package com.albevan.vision.gui.image.tool.cameraSetting;

import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.client.model.CameraSettings;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.view.spinbox.SpinboxViewController;
import com.albevan.vision.gui.wizard.service.CameraService;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

public abstract class CameraControlViewController extends ViewController<CameraControlsView> implements ActionListener, PropertyChangeListener {

    private final CameraService _cameraService;

    private final AlbevanButton _controlledButton;
    private final Icon _autoModeIcon;
    private final Icon _manualModeIcon;
    private final Icon _offModeIcon;

    /**
     * Set to UNDEFINED at construction, activation and deactivation, so after each of these the
     * next setControlMode with a defined mode always counts as a change and reactivates the view.
     */
    private CameraControlsView.CameraControlMode _controlMode;

    /**
     * Constructor
     *
     * @param cameraControlsView the graphic view
     */
    public CameraControlViewController(final CameraControlsView cameraControlsView, final CameraService cameraService, final AlbevanButton controlledButton) {
        super(cameraControlsView);
        _cameraService = cameraService;
        _controlMode = CameraControlsView.CameraControlMode.UNDEFINED;
        _controlledButton = controlledButton;
        // These overridable hooks run inside the constructor, before any subclass field
        // initializers; the defaults return null, giving the mode buttons no icon.
        _autoModeIcon = loadAutoModeIcon();
        _manualModeIcon = loadManualModeIcon();
        _offModeIcon = loadOffModeIcon();
    }

    /**
     * Called when the view controller is activated.
     * Register listeners and set the mode button icons
     */
    @Override
    public void onActivated() {

        super.onActivated();

        // Change controlled button color
        _controlledButton.setColor( Color.BLUE );
        // Clearing the mode here forces the next setControlMode call to rebuild the view even if
        // the camera's mode did not change while inactive.
        _controlMode = CameraControlsView.CameraControlMode.UNDEFINED;

        // Register listeners
        getView().getAutoModeButton().addActionListener( this );
        getView().getManualModeButton().addActionListener( this );
        getView().getOffModeButton().addActionListener(this);
        getView().getManualTriggerButton().addActionListener(this);

        getView().setIconOnAutoModeButton(_autoModeIcon);
        getView().setIconOnManualModeButton(_manualModeIcon);
        getView().setIconOnOffModeButton(_offModeIcon);
    }

    /**
     * Called when the view controller is deactivated.
     * Unregister listeners and deactivate the spinbox controllers
     */
    @Override
    public void onDeactivated() {

        super.onDeactivated();

        // Return controlled button color to normal
        _controlledButton.setColor( AlbevanVisionStyle.ALBEVAN_BLUE );
        _controlMode = CameraControlsView.CameraControlMode.UNDEFINED;

        // Unregister listeners
        getView().getAutoModeButton().removeActionListener( this );
        getView().getManualModeButton().removeActionListener( this );
        getView().getOffModeButton().removeActionListener(this);
        getView().getManualTriggerButton().removeActionListener(this);

        // The subclass decides which spinboxes exist, so it performs the deactivation.
        deactivateAllSpinboxControllers();
    }

    public void enableUserInteraction(boolean enable) {
        getView().setEnabled(enable);
    }

    public void setViewVisible(Boolean isVisible) {
        getView().setVisible(isVisible);
    }

    //////////////////////////////
    // PUBLIC ACCESSORS
    //////////////////////////////

    public CameraService getCameraService() {
        return _cameraService;
    }


    public boolean isControlModeAuto() {
        return _controlMode == CameraControlsView.CameraControlMode.AUTO;
    }

    public boolean isControlModeManual() {
        return _controlMode == CameraControlsView.CameraControlMode.MANUAL;
    }

    /**
     * Updates the camera controls view mode
     *
     * @param controlMode the new control mode
     */
    public void setControlMode( final CameraControlsView.CameraControlMode controlMode ) {

        // Reactivate the view only if the mode changes
        if ( _controlMode != controlMode ) {
            // For example, calling with MANUAL while already MANUAL does nothing; calling it from
            // UNDEFINED stores MANUAL, deactivates all spinboxes and selects the manual button.
            _controlMode = controlMode;
            activateView();
        }
    }

    /**
     * The order matters: the subclass's setControlMode() updates _controlMode first, so
     * setSettings applies the settings of the mode just read.
     */
    public void refresh() {
        setControlMode();
        setSettings();
    }


    public void setSettings() {

        // Apply the settings of the current control mode
        switch (_controlMode) {
            case OFF:
                setOFFSettings();
                break;
            case AUTO:
                setAutoSettings();
                break;
            case MANUAL:
                setManualSettings();
                break;
            // UNDEFINED falls back to the auto settings.
            default:
                setAutoSettings();
                break;
        }
    }

    //////////////////////////////
    // PROTECTED METHODS TO OVERRIDE
    //////////////////////////////

    protected Icon loadAutoModeIcon() {
        return null;
    }

    protected Icon loadManualModeIcon() {
        return null;
    }

    protected Icon loadOffModeIcon() {
        return null;
    }

    protected abstract void writeControlMode(CameraControlsView.CameraControlMode camCtrlMode);

    protected abstract void deactivateAllSpinboxControllers();


    //////////////////////////////
    // PROTECTED METHODS
    //////////////////////////////
    protected void deactivateSpinboxViewController( final SpinboxViewController spinboxViewController ) {
        spinboxViewController.onDeactivated();
        spinboxViewController.removePropertyChangeListener(this);
    }

    protected void activateSpinboxViewController( final SpinboxViewController spinboxViewController ) {
        spinboxViewController.reset();
        spinboxViewController.addPropertyChangeListener( this );
        spinboxViewController.onActivated();
    }

    /**
     * By default each of the three mode hooks only deactivates every spinbox and leaves none
     * active.
     */
    protected void activateOffMode() {

        deactivateAllSpinboxControllers();
    }

    protected void activateAutomaticMode() {

        deactivateAllSpinboxControllers();
    }
    protected void activateManualMode() {

        deactivateAllSpinboxControllers();
    }

    /**
     * Updates the controls view mode
     *
     */
    protected abstract void setControlMode();

    /**
     * Updates the controls view settings for the OFF control mode
     */
    protected void setOFFSettings() {

    }

    /**
     * Updates the controls view settings for the Auto control mode
     */
    protected void setAutoSettings() {

    }

    /**
     * Updates the controls view settings for the Manual control mode
     */
    protected void setManualSettings() {

    }

    /**
     * Activates the view according to the current control mode
     */
    protected void activateView() {

        // Activate the mode and select its button
        switch (_controlMode) {

            case OFF:
                activateOffMode();
                getView().setOffModeButtonSelected();
                break;

            case AUTO:
                activateAutomaticMode();
                getView().setAutoModeButtonSelected();
                break;

            case MANUAL:
                activateManualMode();
                getView().setManualModeButtonSelected();
                break;

            // UNDEFINED runs the auto-mode hook but selects no mode button.
            default:
                activateAutomaticMode();
                break;
        }
    }

    protected void onBottomTriggerButtonPressed() {
    }

    /**
     * Fetches the settings from the CameraService on every call instead of caching them.
     */
    protected CameraSettings getCameraSettings() {
        return _cameraService.getCameraSettings();
    }

    protected void sendCameraSettings() {
        _cameraService.applyCameraSettings();
    }

    //////////////////////////////
    // EVENTS
    //////////////////////////////

    @Override
    public void actionPerformed( final ActionEvent actionEvent ) {

        Object source = actionEvent.getSource();

        // After it is handled, the trigger button is disabled, so a second press cannot reach
        // onBottomTriggerButtonPressed until something enables the button again.
        if ( source.equals( getView().getManualTriggerButton() ) ) {
            onBottomTriggerButtonPressed();
            getView().getManualTriggerButton().setEnabled(false);
        }

        else if ( source.equals( getView().getAutoModeButton() ) ) {
            onAutoModeButtonPressed();
        }

        else if ( source.equals( getView().getManualModeButton()) ) {
            onManualModeButtonPressed();
        }
        
        else if ( source.equals( getView().getOffModeButton()) ) {
            onOffModeButtonPressed();
        }
    }

    /**
     * Pressing the button of the current mode does nothing. Otherwise the new mode goes to the
     * subclass and the settings are sent. _controlMode itself is not changed here; it changes only
     * through setControlMode, for example on a later refresh.
     */
    private void onAutoModeButtonPressed() {

        if ( _controlMode != CameraControlsView.CameraControlMode.AUTO ) {
            writeControlMode( CameraControlsView.CameraControlMode.AUTO );
            sendCameraSettings();
        }
    }

    private void onManualModeButtonPressed() {

        if ( _controlMode != CameraControlsView.CameraControlMode.MANUAL ) {
            writeControlMode( CameraControlsView.CameraControlMode.MANUAL );
            sendCameraSettings();
        }
    }
    
    private void onOffModeButtonPressed() {

        if ( _controlMode != CameraControlsView.CameraControlMode.OFF ) {
            writeControlMode( CameraControlsView.CameraControlMode.OFF );
            sendCameraSettings();
        }
    }
}
