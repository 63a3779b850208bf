/*
 * Drives the exposure panel of the camera controls. In automatic mode one spinbox edits an
 * exposure sensitivity in EV; in manual mode two spinboxes edit exposure time in microseconds and
 * gain. Values move from the camera settings into the spinboxes through setAutoSettings and
 * setManualSettings. They move back when a spinbox fires a "triggered" property change:
 * propertyChange routes it to a handler that writes that one setting and calls sendCameraSettings.
 * Gain is shown as a small relative value and stored as an absolute value sixteen times larger,
 * and the sensitivity and gain spinboxes are both bound to the bottom spinbox view.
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

public class ExposureViewController extends CameraControlViewController {
    // Manual exposure settings constants
    private static final int MINIMUM_ABSOLUTE_GAIN = 0x10;
    /**
     * Absolute gain range as stored in the camera settings: computeRelativeGain raises anything
     * under 0x10 to it, and computeAbsoluteGain caps at 0x3FF.
     */
    private static final int MAXIMUM_ABSOLUTE_GAIN = 0x3FF;

    private static final int MINIMUM_EXPOSURE_VALUE = 1;
    private static final int INITIAL_EXPOSURE_VALUE = 0x1;
    /**
     * Exposure spinbox range in microseconds, from 1 to 66604 in steps of 1.
     */
    private static final int MAXIMUM_EXPOSURE_VALUE = 66604;
    private static final int EXPOSURE_VALUE_STEP = 1;
    private static final String EXPOSURE_SPINBOX_TITlE = CoreVisionI18nManager.translate("Camera.Control.Exposure");
    private static final String EXPOSURE_SPINBOX_UNITS = "\u00B5s";

    /**
     * Factor between the relative gain shown and the absolute gain stored: relative 4 is stored as
     * 64. The largest relative value, 0x3F = 63, gives 1008, which is inside the 0x3FF cap.
     */
    private static final int GAIN_RATIO = 0x10;
    private static final int MINIMUM_GAIN_VALUE = 1;
    private static final int INITIAL_GAIN_VALUE = 0x1;
    private static final int MAXIMUM_GAIN_VALUE = 0x3F;
    private static final int GAIN_VALUE_STEP = 1;
    private static final String GAIN_SPINBOX_TITlE = CoreVisionI18nManager.translate("Camera.Control.Gain");
    private static final String GAIN_SPINBOX_UNITS = "x";

    // Automatic exposure settings constants
    private static final int MINIMUM_SENSITIVITY_VALUE = -7;
    private static final int INITIAL_SENSITIVITY_VALUE = 0x0;
    private static final int MAXIMUM_SENSITIVITY_VALUE = 7;
    private static final int SENSITIVITY_VALUE_STEP = 1;
    private static final String SENSITIVITY_SPINBOX_TITlE = CoreVisionI18nManager.translate("Camera.Control.Exposure.Sensitivity");
    private static final String SENSITIVITY_SPINBOX_UNITS = "EV";

    /**
     * These timing values are passed only to the exposure spinbox; the gain and sensitivity
     * spinboxes use the shorter constructor without them.
     */
    private static int INITIAL_DELAY_BETWEEN_TICKS = 100;
    private static int RELEASE_DELAY = 500;
    private static int TICK_COUNT_BEFORE_ACCELERATION = 5;

    /**
     * Built in the constructor rather than at declaration, and bound to the bottom spinbox view,
     * the same view the gain spinbox uses.
     */
    private SpinboxViewController _exposureSensitivitySpinboxViewController;

    private SpinboxViewController _exposureSpinboxViewController = new SpinboxViewController(getView().getMiddleSpinboxView(), MINIMUM_EXPOSURE_VALUE, MAXIMUM_EXPOSURE_VALUE, EXPOSURE_VALUE_STEP,INITIAL_EXPOSURE_VALUE, EXPOSURE_SPINBOX_TITlE, EXPOSURE_SPINBOX_UNITS, AlbevanStyle.ALBEVAN_BLUE, INITIAL_DELAY_BETWEEN_TICKS, TICK_COUNT_BEFORE_ACCELERATION, RELEASE_DELAY);

    private SpinboxViewController _gainSpinboxViewController = new SpinboxViewController(getView().getBottomSpinboxView(), MINIMUM_GAIN_VALUE, MAXIMUM_GAIN_VALUE, GAIN_VALUE_STEP,INITIAL_GAIN_VALUE, GAIN_SPINBOX_TITlE, GAIN_SPINBOX_UNITS, AlbevanStyle.ALBEVAN_BLUE);

    public ExposureViewController(CameraControlsView cameraControlsView,
                                  CameraService cameraService,
                                  AlbevanButton controlledButton) {
        super(cameraControlsView, cameraService, controlledButton);

        // Java runs the field initializers above right after super returns, so all three
        // controllers are created after the base constructor has run.
        _exposureSensitivitySpinboxViewController = new SpinboxViewController(getView().getBottomSpinboxView(), MINIMUM_SENSITIVITY_VALUE, MAXIMUM_SENSITIVITY_VALUE, SENSITIVITY_VALUE_STEP,INITIAL_SENSITIVITY_VALUE, SENSITIVITY_SPINBOX_TITlE, SENSITIVITY_SPINBOX_UNITS, AlbevanStyle.ALBEVAN_BLUE);
    }

    /////////////////////////////////////////////////////////////////////////////////////////
	//                    	      Automatic mode when selected 	                           //
	/////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void activateAutomaticMode() {
        super.activateAutomaticMode();

        getView().setActive(true, true, false, false, false, false, true);

        // Automatic mode activates only the sensitivity spinbox; exposure and gain are not
        // activated here.
        activateSpinboxViewController(_exposureSensitivitySpinboxViewController);
    }

    @Override
    public void activateManualMode() {
        super.activateManualMode();

        getView().setActive(true, true, false, true, false, true, true);

        // Manual mode activates exposure time (middle view) and gain (bottom view) together.
        activateSpinboxViewController(_exposureSpinboxViewController);
        activateSpinboxViewController(_gainSpinboxViewController);
    }

    @Override
    public void enableUserInteraction(boolean enable) {
        super.enableUserInteraction(enable);

        getView().setEnabled(enable);

        // Only the controllers of the current mode are enabled or disabled; the other mode's
        // spinboxes keep whatever enabled state they had.
        if(isControlModeAuto()) {
            // When automatic mode selected
            _exposureSensitivitySpinboxViewController.setEnabled(enable);
        } else {
            // When manual mode selected
            _gainSpinboxViewController.setEnabled(enable);
            _exposureSpinboxViewController.setEnabled(enable);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Only "triggered" events are handled. The source is compared with each controller to pick
        // the setting, and events from any other source are ignored.
        if(propertyChangeEvent.getPropertyName().equals("triggered")) {
            if(propertyChangeEvent.getSource().equals(_exposureSensitivitySpinboxViewController)) {
                onExposureSensivitySpinboxTriggered();
            } else if(propertyChangeEvent.getSource().equals(_exposureSpinboxViewController)) {
                onExposureSpinboxTriggered();
            } else if(propertyChangeEvent.getSource().equals(_gainSpinboxViewController)) {
                onGainSpinboxTriggered();
            }
        }
    }

    @Override
    protected Icon loadAutoModeIcon() {
        return ResourceManager.getResourceImageIcon(CameraControlsPathSets.EXPOSURE_AUTO);
    }

    @Override
    protected Icon loadManualModeIcon() {
        return ResourceManager.getResourceImageIcon(CameraControlsPathSets.EXPOSURE_MANUAL);
    }

    @Override
    protected void deactivateAllSpinboxControllers() {
        // All three are deactivated whatever the current mode is.
        deactivateSpinboxViewController(_exposureSensitivitySpinboxViewController);
        deactivateSpinboxViewController(_exposureSpinboxViewController);
        deactivateSpinboxViewController(_gainSpinboxViewController);

    }

    @Override
    protected void setControlMode() {
        // The camera's auto exposure flag decides which mode the panel shows.
        if(getCameraSettings().isAutoExposure()) {
            setControlMode(CameraControlsView.CameraControlMode.AUTO);
        } else {
            setControlMode(CameraControlsView.CameraControlMode.MANUAL);
        }
    }

    @Override
    protected void setAutoSettings() {
        setExposureSensitivity();
    }

    @Override
    protected void setManualSettings() {
        // Manual mode loads both exposure and gain from the current camera settings into their
        // spinboxes.
        setExposure();
        setExposureGain();
    }

    @Override
    protected void writeControlMode(CameraControlsView.CameraControlMode controlMode) {
        boolean isControlModeAuto = (controlMode == CameraControlsView.CameraControlMode.AUTO);

        // Only the auto flag is written; the exposure, gain and sensitivity values are left as
        // they are.
        getCameraSettings().setAutoExposure(isControlModeAuto);
    }

    /*
     * Called when the bottom CameraControlsView manual trigger button is pressed 
     */
    @Override
    protected void onBottomTriggerButtonPressed() {
        getCameraService().trigger(false,true,false);
    }


    /**
     * Each trigger handler copies one spinbox value into the shared camera settings and sends the
     * whole settings object straight away, so every trigger leads to one send.
     */
    private void onExposureSensivitySpinboxTriggered() {
        int exposureSensivity = _exposureSensitivitySpinboxViewController.getCurrentValue();

        getCameraSettings().setExposureSensitivity(exposureSensivity);

        sendCameraSettings();
    }


    private void onExposureSpinboxTriggered() {
        int exposure = _exposureSpinboxViewController.getCurrentValue();

        getCameraSettings().setExposure(exposure);

        sendCameraSettings();
    }

    private void onGainSpinboxTriggered() {
        // Gain passes through computeAbsoluteGain, so a spinbox value of 3 is stored as 48.
        int absoluteGain = computeAbsoluteGain(_gainSpinboxViewController.getCurrentValue());

        getCameraSettings().setGain(absoluteGain);

        sendCameraSettings();
    }

    private void setExposureSensitivity() {
        int exposureSensitivity = getCameraSettings().getExposureSensitivity();

        _exposureSensitivitySpinboxViewController.setCurrentValue(exposureSensitivity);
    }

    private void setExposure() {
        int exposure = getCameraSettings().getExposure();

        _exposureSpinboxViewController.setCurrentValue(exposure);
    }

    private void setExposureGain() {
        int relativeGain = computeRelativeGain(getCameraSettings().getGain());

        _gainSpinboxViewController.setCurrentValue(relativeGain);
    }

    /**
     * Multiplies by GAIN_RATIO and caps at MAXIMUM_ABSOLUTE_GAIN. No lower bound is applied, so
     * relative 0 would give 0.
     */
    private int computeAbsoluteGain(int relativeGain) {
        int absoluteGain = relativeGain * GAIN_RATIO;

        absoluteGain = Math.min(absoluteGain, MAXIMUM_ABSOLUTE_GAIN);

        return absoluteGain;
    }

    private int computeRelativeGain(int absoluteGain) {
        // Values under 0x10 are raised so that the result is at least 1, the spinbox minimum; for
        // example, absolute 5 becomes 16, which gives 1.
        if(absoluteGain < MINIMUM_ABSOLUTE_GAIN) {
            absoluteGain = MINIMUM_ABSOLUTE_GAIN;
        }

        // Integer division truncates, so the conversion is lossy: absolute 40 gives relative 2,
        // which is written back as 32 if the spinbox later triggers. Absolute 0x3FF = 1023 gives
        // 63, the spinbox maximum.
        int relativeGain = absoluteGain / GAIN_RATIO;

        return relativeGain;
    }
}
