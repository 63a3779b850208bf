/*
 * Combines two ways of editing one bounded integer shown on a SpinboxThermometerView: plus/minus
 * buttons, run by a PlusMinusButtonsController that holds the current value, and dragging on the
 * thermometer, run by a SpinboxThermometerViewController that reports back to this class as its
 * ActionListener. Both paths write into the buttons controller and then refresh the view's number.
 * Button releases and slide releases are republished to outside listeners as a TRIGGERED property
 * change carrying the final value. Button events reach this class only between onActivated and
 * onDeactivated, which add and remove it as a property-change listener.
 */
package com.albevan.vision.gui.view.spinbox;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.gui.button.controller.PlusMinusButtonsController;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SpinboxViewController extends ViewController<SpinboxThermometerView>
    implements PropertyChangeListener, ActionListener
{
    /**
     * Property name fired to this controller's listeners when the user finishes an edit; the new
     * value is the buttons controller's current value.
     */
    public static final String TRIGGERED = "triggered";

    /**
     * Used only by the single-argument constructor; the range runs from 1 to 25 in steps of 1.
     */
    private static int DEFAULT_MIN_VALUE = 1;
    private static int DEFAULT_MAX_VALUE = 25;
    private static int DEFAULT_STARTING_VALUE = 1;
    private static int DEFAULT_STEP_VALUE = 1;
    private static String DEFAULT_TITLE = "";
    private static String DEFAULT_UNITS = "";
    private static Color DEFAULT_COLOR = AlbevanStyle.ALBEVAN_GREEN;

    /**
     * Kept so reset() can restore the view; stepValue is handed only to the buttons controller and
     * is not stored here.
     */
    private int _minValue;
    private int _maxValue;
    private int _startingValue;
    private String _title;
    private String _units;
    private Color _color;

    private PlusMinusButtonsController _plusMinusButtonsController;
    private SpinboxThermometerViewController _spinboxThermometerViewController;

    public SpinboxViewController(SpinboxThermometerView sliderThermometerView)
    {
        this(sliderThermometerView, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE, DEFAULT_STEP_VALUE, DEFAULT_STARTING_VALUE, DEFAULT_TITLE, DEFAULT_UNITS, DEFAULT_COLOR);
    }

    public SpinboxViewController(SpinboxThermometerView spinboxThermometerView, int minValue, int maxValue, int stepValue, int startingValue, String title, String units, Color color)
    {
        // Both sub-controllers are built before the fields are assigned, and reset() runs last
        // because it reads those fields; calling it earlier would push zeros and nulls into the
        // view.
        super(spinboxThermometerView);

        _plusMinusButtonsController = new PlusMinusButtonsController(spinboxThermometerView.getPlusButton(), spinboxThermometerView.getMinusButton(), minValue, maxValue, stepValue, startingValue);
        _spinboxThermometerViewController = new SpinboxThermometerViewController(spinboxThermometerView, this);

        _minValue = minValue;
        _maxValue = maxValue;
        _startingValue = startingValue;
        _title = title;
        _units = units;
        _color = color;

        reset();
    }

    /**
     * Same as the previous constructor, but also passes the auto-repeat timing arguments through
     * to the buttons controller.
     */
    public SpinboxViewController(SpinboxThermometerView spinboxThermometerView, int minValue, int maxValue, int stepValue, int startingValue, String title, String units, Color color,
                                 int initialDelayBetweenTicks, int tickCountBeforeAcceleration, int buttonReleaseDelay)
    {
        super(spinboxThermometerView);

        _plusMinusButtonsController = new PlusMinusButtonsController(spinboxThermometerView.getPlusButton(), spinboxThermometerView.getMinusButton(), minValue, maxValue, stepValue, startingValue,
                                                                     initialDelayBetweenTicks, tickCountBeforeAcceleration, buttonReleaseDelay);
        _spinboxThermometerViewController = new SpinboxThermometerViewController(spinboxThermometerView, this);

        _minValue = minValue;
        _maxValue = maxValue;
        _startingValue = startingValue;
        _title = title;
        _units = units;
        _color = color;

        reset();
    }

    @Override
    public void onActivated()
    {
        _plusMinusButtonsController.onActivated();
        _plusMinusButtonsController.addPropertyChangeListener(this);

        _spinboxThermometerViewController.onActivated();
    }

    @Override
    public void onDeactivated()
    {
        _plusMinusButtonsController.onDeactivated();
        _plusMinusButtonsController.removePropertyChangeListener(this);

        _spinboxThermometerViewController.onDeactivated();
    }

    /**
     * Pushes the stored color, range, title, units and starting value into the view. Only the
     * view's displayed value is reset; the buttons controller's current value is left as it is.
     */
    public void reset()
    {
        getView().getThermometer().setForeground(_color);
        getView().getThermometer().setMinValue(_minValue);
        getView().getThermometer().setMaxValue(_maxValue);
        getView().setTitle(_title);
        getView().setUnits(_units);
        getView().setValue(_startingValue);
    }

    /**
     * Changes only the view; the stored title is unchanged, so a later reset() brings the
     * constructor's title back. setSpinboxUnits behaves the same way for units.
     */
    public void setSpinboxTitle(String title)
    {
        getView().setTitle(title);
    }

    public void setSpinboxUnits(String units)
    {
        getView().setUnits(units);
    }

    public int getCurrentValue()
    {
        return _plusMinusButtonsController.getCurrentValue();
    }

    /**
     * Updates the buttons controller and the view directly, so the display is correct even if the
     * controller does not report the change.
     */
    public void setCurrentValue(int value)
    {
        _plusMinusButtonsController.setCurrentValue(value);
        getView().setValue(value);
    }

    /**
     * Disables both the view and the plus/minus buttons.
     */
    public void setEnabled(boolean enabled)
    {
        getView().setEnabled(enabled);
        _plusMinusButtonsController.setButtonsEnabled(enabled);
    }

    public void setColor(Color color)
    {
        // Stored as well as applied, unlike the title and units, so the new color survives
        // reset().
        _color = color;
        getView().getThermometer().setForeground(_color);
    }

    /**
     * Maps the thermometer controller's reading onto the range and clamps it to [min, max]. For
     * example, with min 1, max 25 and a reading of 0.5, this gives (int)(24 * 0.5) + 1 = 13. Only
     * the product is cast, so it truncates toward zero before min is added.
     */
    private int computeSliderValue()
    {
        final int value = (int) ((_maxValue - _minValue) * _spinboxThermometerViewController.getCurrentValue()) + _minValue;

        if (value < _minValue)
        {
            return _minValue;
        }
        else if (value > _maxValue)
        {
            return _maxValue;
        }

        return value;
    }

    /*****************************************
     * ActionListener Methods
     ****************************************/
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Action events from any other source are ignored.
        if (e.getSource().equals(_spinboxThermometerViewController))
        {
            final int value = computeSliderValue();

            // During a drag, the value is updated live without notifying outside listeners.
            if (e.getActionCommand().equals(SpinboxThermometerViewController.SLIDE_EVENT))
            {
                _plusMinusButtonsController.setCurrentValue(value);
                getView().setValue(value);
            }
            else if (e.getActionCommand().equals(SpinboxThermometerViewController.SLIDE_RELEASED_EVENT))
            {
                _plusMinusButtonsController.setCurrentValue(value);
                getView().setValue(value);
                // On release, the value is read back from the buttons controller rather than taken
                // from the local value, so listeners get what that controller now holds.
                firePropertyChange(TRIGGERED, null, _plusMinusButtonsController.getCurrentValue());
            }
        }
    }

    /*****************************************
     * PropertyChangeListener Methods
     ****************************************/
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // A button release ends an edit and is republished as TRIGGERED. A value change from the
        // buttons only refreshes the display.
        if (evt.getPropertyName().equals("buttonReleased"))
        {
            firePropertyChange(TRIGGERED, null, _plusMinusButtonsController.getCurrentValue());
        }
        else if (evt.getPropertyName().equals("valueChanged"))
        {
            getView().setValue(_plusMinusButtonsController.getCurrentValue());
        }
    }

}
