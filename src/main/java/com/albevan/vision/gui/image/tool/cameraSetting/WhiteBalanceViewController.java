/*
 * Connects the three white balance spinboxes (red, green, blue) of a camera control view to the
 * shared camera settings. A spinbox "triggered" event copies that spinbox's value into the
 * settings and sends them. setManualSettings copies the stored red, green and blue values back
 * into the spinboxes. The automatic/manual mode is kept in the settings as a single auto white
 * balance flag. In manual mode the three spinboxes are activated. In automatic mode they are not.
 */
package com.albevan.vision.gui.image.tool.cameraSetting;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.resources.icons.CameraControlsPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.spinbox.SpinboxViewController;
import com.albevan.vision.gui.wizard.service.CameraService;
import com.albevan.vision.i18n.CoreVisionI18nManager;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;

public class WhiteBalanceViewController extends CameraControlViewController
{
    /**
     * Each channel accepts 0 to 4095 inclusive, starts at 1 and moves by 1 per tick.
     */
    private static final int MINIMUM_BALANCE_VALUE = 0;
    private static final int INITIAL_BALANCE_VALUE = 1;
    private static final int MAXIMUM_BALANCE_VALUE = 4095;
    private static final int BALANCE_VALUE_STEP = 1;
    private static final String RED_BALANCE_SPINBOX_TITLE = CoreVisionI18nManager.translate("Camera.Control.WhiteBalance.Red");
    private static final String GREEN_BALANCE_SPINBOX_TITLE = CoreVisionI18nManager.translate("Camera.Control.WhiteBalance.Green");
    private static final String BLUE_BALANCE_SPINBOX_TITLE = CoreVisionI18nManager.translate("Camera.Control.WhiteBalance.Blue");
    private static final String BALANCE_SPINBOX_UNITS = "";
    /**
     * These timing values are passed to every spinbox: a starting delay of 100 between ticks,
     * acceleration after 5 ticks, and a release delay of 500.
     */
    private static int INITIAL_DELAY_BETWEEN_TICKS = 100;
    private static int RELEASE_DELAY = 500;
    private static int TICK_COUNT_BEFORE_ACCELERATION = 5;

    /**
     * Kept as fields so that propertyChange can tell which channel raised an event by comparing
     * the event source with each one.
     */
    private SpinboxViewController _redSpinboxViewController;
    private SpinboxViewController _greenSpinboxViewController;
    private SpinboxViewController _blueSpinboxViewController;

    /**
     * The spinboxes are bound to fixed view slots: top is red, middle is green and bottom is blue.
     * All three share the same range, start value, step and timing, so only title and colour
     * differ.
     */
    public WhiteBalanceViewController(CameraControlsView cameraControlsView, CameraService cameraService, AlbevanButton controlledButton)
    {
        super(cameraControlsView, cameraService, controlledButton);

        _redSpinboxViewController = new SpinboxViewController(getView().getTopSpinboxView(),
                                                              MINIMUM_BALANCE_VALUE,
                                                              MAXIMUM_BALANCE_VALUE,
                                                              INITIAL_BALANCE_VALUE,
                                                              BALANCE_VALUE_STEP,
                                                              RED_BALANCE_SPINBOX_TITLE,
                                                              BALANCE_SPINBOX_UNITS,
                                                              AlbevanStyle.ALBEVAN_RED,
                                                              INITIAL_DELAY_BETWEEN_TICKS,
                                                              TICK_COUNT_BEFORE_ACCELERATION,
                                                              RELEASE_DELAY);

        _greenSpinboxViewController = new SpinboxViewController(getView().getMiddleSpinboxView(),
                                                                MINIMUM_BALANCE_VALUE,
                                                                MAXIMUM_BALANCE_VALUE,
                                                                INITIAL_BALANCE_VALUE,
                                                                BALANCE_VALUE_STEP,
                                                                GREEN_BALANCE_SPINBOX_TITLE,
                                                                BALANCE_SPINBOX_UNITS,
                                                                AlbevanStyle.ALBEVAN_GREEN,
                                                                INITIAL_DELAY_BETWEEN_TICKS,
                                                                TICK_COUNT_BEFORE_ACCELERATION,
                                                                RELEASE_DELAY);

        // Blue uses Color.BLUE, while red and green take their colours from AlbevanStyle.
        _blueSpinboxViewController = new SpinboxViewController(getView().getBottomSpinboxView(),
                                                               MINIMUM_BALANCE_VALUE,
                                                               MAXIMUM_BALANCE_VALUE,
                                                               INITIAL_BALANCE_VALUE,
                                                               BALANCE_VALUE_STEP,
                                                               BLUE_BALANCE_SPINBOX_TITLE,
                                                               BALANCE_SPINBOX_UNITS,
                                                               Color.BLUE,
                                                               INITIAL_DELAY_BETWEEN_TICKS,
                                                               TICK_COUNT_BEFORE_ACCELERATION,
                                                               RELEASE_DELAY);
    }

    @Override
    public void activateAutomaticMode()
    {
        super.activateAutomaticMode();
        // Only the first two view flags are set, and no spinbox controller is activated, so the
        // channel spinboxes stay inactive in automatic mode.
        getView().setActive(true, true, false, false, false, false, false);
    }

    @Override
    public void activateManualMode()
    {
        super.activateManualMode();
        // Sets the first two and the last four view flags, then activates the three spinboxes
        // after the superclass has switched the mode.
        getView().setActive(true, true, false, true, true, true, true);
        activateSpinboxViewController(_redSpinboxViewController);
        activateSpinboxViewController(_greenSpinboxViewController);
        activateSpinboxViewController(_blueSpinboxViewController);
    }

    @Override
    public void enableUserInteraction(boolean value)
    {
        super.enableUserInteraction(value);

        // The spinboxes change only in manual mode, so in automatic mode they keep whatever
        // enabled state they already had.
        if (isControlModeManual())
        {
            _redSpinboxViewController.setEnabled(value);
            _greenSpinboxViewController.setEnabled(value);
            _blueSpinboxViewController.setEnabled(value);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent)
    {
        // Events with any other property name are ignored, as are events from any other source. At
        // most one handler runs because the source checks are chained with else.
        if(propertyChangeEvent.getPropertyName().equals("triggered"))
        {
            if (propertyChangeEvent.getSource().equals(_redSpinboxViewController))
            {
                onRedSpinboxTriggered();
            }
            else if (propertyChangeEvent.getSource().equals(_greenSpinboxViewController))
            {
                onGreenSpinboxTriggered();
            }
            else if (propertyChangeEvent.getSource().equals(_blueSpinboxViewController))
            {
                onBlueSpinboxTriggered();
            }
        }
    }

    /*****************************************************************************************************************
     * Camera control methods
     ****************************************************************************************************************/
    @Override
    protected Icon loadAutoModeIcon()
    {
        // Returns the automatic mode icon for the white balance button.
        return ResourceManager.getResourceImageIcon(CameraControlsPathSets.WHITEBALANCE_AUTO);
    }

    @Override
    protected Icon loadManualModeIcon()
    {
        return ResourceManager.getResourceImageIcon(CameraControlsPathSets.WHITEBALANCE_MANUAL);
    }

    @Override
    protected void deactivateAllSpinboxControllers()
    {
        // Deactivates all three channel spinboxes. The superclass decides when this is called.
        deactivateSpinboxViewController(_redSpinboxViewController);
        deactivateSpinboxViewController(_greenSpinboxViewController);
        deactivateSpinboxViewController(_blueSpinboxViewController);
    }

    @Override
    protected void writeControlMode(CameraControlsView.CameraControlMode controlMode)
    {
        // Only AUTO stores true. Every other mode stores false, so the flag reads as manual.
        boolean auto = (controlMode == CameraControlsView.CameraControlMode.AUTO);
        getCameraSettings().setAutoWhiteBalance(auto);
    }

    @Override
    protected void setControlMode()
    {
        // Reverses writeControlMode: a stored true becomes AUTO, and anything else becomes MANUAL.
        if (getCameraSettings().isAutoWhiteBalance())
        {
            setControlMode(CameraControlsView.CameraControlMode.AUTO);
        }
        else
        {
            setControlMode(CameraControlsView.CameraControlMode.MANUAL);
        }
    }

    @Override
    protected void setManualSettings()
    {
        // Pushes the stored values into the spinboxes in red, green, blue order. It only reads
        // settings and never sends them.
        setRedValue();
        setGreenValue();
        setBlueValue();
    }

    @Override
    protected void onBottomTriggerButtonPressed()
    {
        // Asks the camera service to trigger with only its third flag set.
        getCameraService().trigger(false, false, true);
    }

    /**
     * Each trigger event sends the whole settings once. For example, stopping the red spinbox at
     * 300 stores 300 as the red balance, then calls sendCameraSettings.
     */
    private void onRedSpinboxTriggered()
    {
        int value = _redSpinboxViewController.getCurrentValue();
        getCameraSettings().setWhiteBalanceRed(value);
        sendCameraSettings();
    }

    /**
     * Same flow as red, but writes the green balance.
     */
    private void onGreenSpinboxTriggered()
    {
        int value = _greenSpinboxViewController.getCurrentValue();
        getCameraSettings().setWhiteBalanceGreen(value);
        sendCameraSettings();
    }

    /**
     * Same flow as red, but writes the blue balance.
     */
    private void onBlueSpinboxTriggered()
    {
        int value = _blueSpinboxViewController.getCurrentValue();
        getCameraSettings().setWhiteBalanceBlue(value);
        sendCameraSettings();
    }

    /**
     * Copies the stored red balance into the spinbox without writing anything back to the camera.
     */
    private void setRedValue()
    {
        int value = getCameraSettings().getWhiteBalanceRed();
        _redSpinboxViewController.setCurrentValue(value);
    }

    /**
     * Copies the stored green balance into its spinbox.
     */
    private void setGreenValue()
    {
        int value = getCameraSettings().getWhiteBalanceGreen();
        _greenSpinboxViewController.setCurrentValue(value);
    }

    /**
     * Copies the stored blue balance into its spinbox.
     */
    private void setBlueValue()
    {
        int value = getCameraSettings().getWhiteBalanceBlue();
        _blueSpinboxViewController.setCurrentValue(value);
    }
}
