/*
 * Drives a VerticalSpinBox with only plus/minus buttons, with no slider, title or color. The
 * current value lives in a PlusMinusButtonsController, and this class copies it into the view when
 * that controller reports a change. A button release is republished to this controller's listeners
 * as a TRIGGERED property change. Events are received only between onActivated and onDeactivated.
 */
package com.albevan.vision.gui.view.spinbox;

import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.gui.button.controller.PlusMinusButtonsController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class VerticalSpinBoxViewController extends ViewController<VerticalSpinBox>
    implements PropertyChangeListener
{
    /**
     * Property name fired when a button is released; the new value is the buttons controller's
     * current value.
     */
    public static final String TRIGGERED = "triggered";

    private static int DEFAULT_MIN_VALUE = 1;
    private static int DEFAULT_MAX_VALUE = 25;
    private static int DEFAULT_STARTING_VALUE = 1;
    private static int DEFAULT_STEP_VALUE = 1;
    private static String DEFAULT_UNITS = "";

    private PlusMinusButtonsController _plusMinusButtonsController;

    public VerticalSpinBoxViewController(VerticalSpinBox verticalSpinBox) {
        this(verticalSpinBox, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE, DEFAULT_STEP_VALUE, DEFAULT_STARTING_VALUE, DEFAULT_UNITS);
    }

    /**
     * Only the units are pushed to the view here. The displayed number is written by
     * setCurrentValue or updateValue, including on a valueChanged event.
     */
    public VerticalSpinBoxViewController(VerticalSpinBox verticalSpinBox, int minValue, int maxValue, int stepValue, int startingValue, String units) {
        super(verticalSpinBox);

        _plusMinusButtonsController = new PlusMinusButtonsController(verticalSpinBox.getPlusButton(), verticalSpinBox.getMinusButton(), minValue, maxValue, stepValue, startingValue);

        getView().setUnits(units);
    }

    @Override
    public void onActivated()
    {
        _plusMinusButtonsController.onActivated();
        _plusMinusButtonsController.addPropertyChangeListener(this);
    }

    @Override
    public void onDeactivated()
    {
        _plusMinusButtonsController.onDeactivated();
        _plusMinusButtonsController.removePropertyChangeListener(this);
    }

    public int getCurrentValue()
    {
        return _plusMinusButtonsController.getCurrentValue();
    }

    public void setCurrentValue(int value)
    {
        // Writes both the controller and the view, so the display does not depend on a
        // valueChanged event.
        _plusMinusButtonsController.setCurrentValue(value);
        getView().setValue(value);
    }

    /**
     * Affects only the plus/minus buttons; the view itself is not disabled.
     */
    public void setEnabled(boolean enabled)
    {
        _plusMinusButtonsController.setButtonsEnabled(enabled);
    }

    public void displayViewAsLoading(boolean isLoading, boolean isActive)
    {
        // Buttons are enabled only when the view is active and not loading. For example, isLoading
        // true disables them whatever isActive is, and isLoading false with isActive false also
        // disables them.
        _plusMinusButtonsController.setButtonsEnabled(!isLoading && isActive);
    }

    /*****************************************
     * PropertyChangeListener Methods
     ****************************************/
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().equals("buttonReleased"))
        {
            firePropertyChange(TRIGGERED, null, _plusMinusButtonsController.getCurrentValue());
        }
        else if (evt.getPropertyName().equals("valueChanged"))
        {
            updateValue();
        }
    }

    /**
     * Copies the buttons controller's value into the view. It is public, so callers can resync the
     * display after changing the controller elsewhere.
     */
    public void updateValue()
    {
        getView().setValue(_plusMinusButtonsController.getCurrentValue());
    }
}
