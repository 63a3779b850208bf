/*
 * Drives the LED lighting panel, which has an off mode in addition to automatic and manual modes.
 * The camera settings hold the lighting mode as a number, which setControlMode reads as 0 auto, 1
 * off and 2 manual. They hold the lighting value on a scale 1.75 times the 0 to 100 percent shown
 * in the manual intensity spinbox. A "triggered" event from that spinbox converts the percentage
 * to the stored scale, writes it and sends the settings, and entering off mode removes this
 * controller as a listener of the spinbox.
 */
package com.albevan.vision.gui.image.tool.cameraSetting;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.resources.icons.CameraControlsPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.spinbox.SpinboxViewController;
import com.albevan.vision.gui.wizard.service.CameraService;
import com.albevan.vision.i18n.CoreVisionI18nManager;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

public class LEDViewController extends CameraControlViewController implements ActionListener, PropertyChangeListener {
	public static final String PROCESSING = "processing";

	/**
	 * Converts percent to lighting value, so 100% maps to 175.
	 */
	private static final float INTENSITY_RATIO = 1.75f;
	public static final int MINIMUM_INTENSITY_VALUE = 0;
	public static final int INITIAL_INTENSITY_VALUE = 0x0;
	public static final int MAXIMUM_INTENSITY_VALUE = 100;
	public static final int INTENSITY_VALUE_STEP = 1;
	public static final String INTENSITY_SPINBOX_TITlE = CoreVisionI18nManager.translate("Camera.Control.LED.Intensity");
	public static final String INTENSITY_SPINBOX_UNITS = "%";

    private static int INITIAL_DELAY_BETWEEN_TICKS = 250;
    private static int RELEASE_DELAY = 500;
    /**
     * Timing values passed to the intensity spinbox; its first delay between ticks is 250, longer
     * than the 100 used by the focus and exposure spinboxes.
     */
    private static int TICK_COUNT_BEFORE_ACCELERATION = 7;

	private SpinboxViewController _intensitySpinboxViewController = new SpinboxViewController(getView().getBottomSpinboxView(), MINIMUM_INTENSITY_VALUE, MAXIMUM_INTENSITY_VALUE, INTENSITY_VALUE_STEP, INITIAL_INTENSITY_VALUE, INTENSITY_SPINBOX_TITlE, INTENSITY_SPINBOX_UNITS, AlbevanStyle.ALBEVAN_BLUE, INITIAL_DELAY_BETWEEN_TICKS, TICK_COUNT_BEFORE_ACCELERATION, RELEASE_DELAY);

	public LEDViewController(CameraControlsView cameraControlsView,
                             CameraService cameraService, AlbevanButton controlledButton) {
		super(cameraControlsView, cameraService, controlledButton);
	}

	@Override
	public void activateOffMode() {
		super.activateOffMode();

		// From here on, triggered events from the intensity spinbox no longer reach this
		// controller's propertyChange.
		_intensitySpinboxViewController.removePropertyChangeListener(this);

		getView().setActive(true, true, true, false, false, false, false);
	}

	@Override
	public void activateAutomaticMode() {
		super.activateAutomaticMode();

		getView().setActive(true, true, true, false, false, false, false);
	}

	@Override
	public void activateManualMode() {
		super.activateManualMode();

		getView().setActive(true, true, true, false, false, false, true);

		// Only manual mode activates the intensity spinbox; off and auto activate none.
		activateSpinboxViewController(_intensitySpinboxViewController);
	}

	@Override
	public void enableUserInteraction(boolean enable) {
		super.enableUserInteraction(enable);

		if(isControlModeManual()){
			// The intensity spinbox is enabled or disabled only in manual mode.
			_intensitySpinboxViewController.setEnabled(enable);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		if(propertyChangeEvent.getPropertyName().equals("triggered")) {
			if(propertyChangeEvent.getSource().equals(_intensitySpinboxViewController)) {
				onIntensitySpinboxTriggered();
			}
		}
	}

	@Override
	protected void setManualSettings() {
    	// A stored value of 88 is shown as round(88 / 1.75) = round(50.29) = 50.
    	int intensityValue = computeRelativeIntensity(getCameraSettings().getLightingValue());
    	
    	_intensitySpinboxViewController.setCurrentValue(intensityValue);
    }
    
    @Override
	protected void deactivateAllSpinboxControllers() {
		// Only the intensity spinbox needs deactivating.
		deactivateSpinboxViewController(_intensitySpinboxViewController);
	}

    @Override
    protected Icon loadAutoModeIcon() {
        return ResourceManager.getResourceImageIcon(CameraControlsPathSets.LED_AUTO);
    }

    @Override
    protected Icon loadManualModeIcon() {
        return ResourceManager.getResourceImageIcon(CameraControlsPathSets.LED_MANUAL);
    }

    @Override
    protected Icon loadOffModeIcon() {
        return ResourceManager.getResourceImageIcon(CameraControlsPathSets.LED_OFF);
    }

    @Override
    protected void writeControlMode(CameraControlsView.CameraControlMode controlMode) {
        // Stores the enum's numeric value, which setControlMode below reads back from the same
        // field.
        getCameraSettings().setLightingMode(controlMode.getValue());
    }

    @Override
    protected void setControlMode() {
        // A lighting mode other than 0, 1 or 2 matches no branch, so setControlMode is not called
        // and the panel keeps its current mode.
        if(getCameraSettings().getLightingMode() == 0) {
            setControlMode(CameraControlsView.CameraControlMode.AUTO);
        } else if (getCameraSettings().getLightingMode() == 1) {
            setControlMode(CameraControlsView.CameraControlMode.OFF);
        } else if (getCameraSettings().getLightingMode() == 2) {
            setControlMode(CameraControlsView.CameraControlMode.MANUAL);
        }
    }


	private void onIntensitySpinboxTriggered() {
        // 50 percent becomes round(87.5) = 88, and 33 becomes round(57.75) = 58; reading 58 back
        // gives 33 again.
        int intensityValue = computeAbsoluteIntensity(_intensitySpinboxViewController.getCurrentValue());

		getCameraSettings().setLightingValue(intensityValue);

		sendCameraSettings();
	}

    private int computeAbsoluteIntensity(int relativeIntensity) {
        // Math.round on a float returns an int and rounds halves upward.
        int absoluteIntensity = Math.round(relativeIntensity * INTENSITY_RATIO);

        return absoluteIntensity;
    }

    private int computeRelativeIntensity(int absoluteIntensity) {
        // Dividing by a float keeps the fraction until rounding, so 88 gives 50 rather than a
        // truncated integer quotient.
        int relativeIntensity = Math.round(absoluteIntensity / INTENSITY_RATIO);

        return relativeIntensity;
    }

}
