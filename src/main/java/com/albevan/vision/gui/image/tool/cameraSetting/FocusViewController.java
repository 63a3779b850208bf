/*
 * Drives the focus panel of the camera controls. Automatic mode activates no spinbox, and manual
 * mode activates one spinbox for the focus position. The spinbox shows a reversed value,
 * MAXIMUM_FOCUS_VALUE minus the stored focus, and the same subtraction is applied when a
 * "triggered" event from the spinbox is written back, so the two conversions undo each other. Each
 * trigger writes the focus into the camera settings and sends them at once.
 */
package com.albevan.vision.gui.image.tool.cameraSetting;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.resources.icons.CameraControlsPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.spinbox.SpinboxViewController;
import com.albevan.vision.gui.wizard.service.CameraService;
import com.albevan.vision.i18n.CoreVisionI18nManager;

import java.beans.PropertyChangeEvent;

import javax.swing.Icon;

public class FocusViewController extends CameraControlViewController{
    public static final int MINIMUM_FOCUS_VALUE = 0;
    /**
     * Spinbox range is 0 to 0x3FF, starting at 0x200 until settings are loaded.
     */
    public static final int INITIAL_FOCUS_VALUE = 0x200;
    public static final int MAXIMUM_FOCUS_VALUE = 0x3FF;
    public static final int FOCUS_VALUE_STEP = 1;
    public static final String FOCUS_SPINBOX_TITlE = CoreVisionI18nManager.translate("Camera.Control.Focus");
    public static final String FOCUS_SPINBOX_UNITS = "";

    private static int INITIAL_DELAY_BETWEEN_TICKS = 100;
    private static int RELEASE_DELAY = 500;
    /**
     * Timing values passed to the focus spinbox constructor; the acceleration tick count here is
     * 7, against 5 in the exposure panel.
     */
    private static int TICK_COUNT_BEFORE_ACCELERATION = 7;

	private SpinboxViewController _focusSpinboxViewController = new SpinboxViewController(getView().getBottomSpinboxView(), MINIMUM_FOCUS_VALUE, MAXIMUM_FOCUS_VALUE, FOCUS_VALUE_STEP, INITIAL_FOCUS_VALUE, FOCUS_SPINBOX_TITlE, FOCUS_SPINBOX_UNITS, AlbevanStyle.ALBEVAN_BLUE,INITIAL_DELAY_BETWEEN_TICKS, TICK_COUNT_BEFORE_ACCELERATION, RELEASE_DELAY);

	public FocusViewController(CameraControlsView cameraControlsView,
                               CameraService cameraService,
                               AlbevanButton controlledButton) {
		super(cameraControlsView, cameraService, controlledButton);
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		if(propertyChangeEvent.getPropertyName().equals("triggered")) {
			if(propertyChangeEvent.getSource().equals(_focusSpinboxViewController)) {
				onFocusSpinboxTriggered();
			}
		}
	}

    @Override
    protected Icon loadAutoModeIcon() {
        return ResourceManager.getResourceImageIcon(CameraControlsPathSets.FOCUS_AUTO);
    }

    @Override
    protected Icon loadManualModeIcon() {
        return ResourceManager.getResourceImageIcon(CameraControlsPathSets.FOCUS_MANUAL);
    }

    @Override
    protected void deactivateAllSpinboxControllers() {
        deactivateSpinboxViewController(_focusSpinboxViewController);
    }

    @Override
    protected void activateAutomaticMode() {
        super.activateAutomaticMode();

        // Auto mode activates no spinbox controller.
        getView().setActive(true, true, false, false, false, false, false);
    }

    @Override
    protected void activateManualMode() {
        super.activateManualMode();

        getView().setActive(true, true, false, true, false, false, true);

        // The focus spinbox is activated only in manual mode.
        activateSpinboxViewController(_focusSpinboxViewController);
    }

    @Override
    protected void writeControlMode(CameraControlsView.CameraControlMode controlMode) {
		boolean isControlModeAuto = (controlMode == CameraControlsView.CameraControlMode.AUTO);

		// Only the auto-focus flag is written; the stored focus value is left unchanged.
		getCameraSettings().setAutoFocus(isControlModeAuto);
    }

    @Override
    protected void setControlMode() {
        if(getCameraSettings().isAutoFocus()) {
            setControlMode(CameraControlsView.CameraControlMode.AUTO);
        } else {
            setControlMode(CameraControlsView.CameraControlMode.MANUAL);
        }
    }

    @Override
    protected void setManualSettings() {
        // A stored focus of 256 is shown as 1023 - 256 = 767, and a stored 0 appears at the
        // spinbox maximum.
        int manualFocusValue = MAXIMUM_FOCUS_VALUE - getCameraSettings().getFocus();

        _focusSpinboxViewController.setCurrentValue(manualFocusValue);
    }

    @Override
    public void enableUserInteraction(boolean enable) {
        super.enableUserInteraction(enable);

        // The spinbox is enabled or disabled only in manual mode, the only mode in which it is
        // active.
        if(isControlModeManual()){
            _focusSpinboxViewController.setEnabled(enable);
        }
    }

    /*
     * Called when the bottom CameraControlsView manual trigger button is pressed 
     */
    @Override
    protected void onBottomTriggerButtonPressed() {
        getCameraService().trigger(true,false,false);
    }


	private void onFocusSpinboxTriggered() {
		// Enables the view's manual trigger button each time the focus spinbox triggers.
		getView().getManualTriggerButton().setEnabled(true);

        // Reverse focus value
        int focusValue = MAXIMUM_FOCUS_VALUE - _focusSpinboxViewController.getCurrentValue();

		// A spinbox value of 767 is stored as 256, the inverse of setManualSettings; the whole
		// settings object is then sent.
		getCameraSettings().setFocus(focusValue);

		sendCameraSettings();
	}
}
