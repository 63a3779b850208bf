package com.albevan.vision.gui.button.controller;

import com.albevan.vision.beans.PropertyChangeable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Utility controller that manages a pair of plus & minus buttons
 * <p>
 * It takes care of all the accelaration and incrementing and firing custom
 * property change event VALUE_CHANGED with the push and hold of the buttons
 */
public class PlusMinusButtonsController extends PropertyChangeable implements ActionListener {

	/** The property change event fired when the value has been modified */
	public static final String VALUE_CHANGED = "valueChanged";

	/** The property change event fired when a plus/minus button has been released */
	public static final String BUTTON_RELEASED = "buttonReleased";

	/**
	 * By default, the initial delay between each increment when pushing a
	 * plus/minus button
	 */
	private static int DEFAULT_INITIAL_DELAY_BETWEEN_TICKS = 250;

	/**
	 * By default, the waiting time after a plus/minus button release before
	 * the release is reported
	 */
	private static int DEFAULT_RELEASE_DELAY = 500;

	/**
	 * By default, the number of ticks before starting to accelerate the
	 * increment of the slider value
	 */
	private static int DEFAULT_TICK_COUNT_BEFORE_ACCELERATION = 7;

	private AlbevanSliderButtonController _incrementButtonController;
	private AlbevanSliderButtonController _decrementButtonController;

	private int _currentValue;
	private int _maxValue;
	private int _minValue;
	private int _startingValue;

	private int _initialStepValue;

	private int _currentStepValue;

	private boolean _buttonsEnabled = true;

	JButton _incrementButton;
	JButton _decrementButton;

	public PlusMinusButtonsController(JButton incrementButton, JButton decrementButton, int minValue,
			int maxValue, int stepValue, int startingValue,
			int initialDelayBetweenTicks, int tickCountBeforeAcceleration, int buttonReleaseDelay) {

		_incrementButton = incrementButton;
		_decrementButton = decrementButton;

		// The first hold steps by stepValue, as does every hold after a release event.
		_currentStepValue = stepValue;

		setParameters(minValue, maxValue, stepValue, startingValue,
				initialDelayBetweenTicks, tickCountBeforeAcceleration, buttonReleaseDelay);
	}

	/**
	 * Builds new button controllers that are not listening until onActivated, so deactivate before
	 * calling this and activate after.
	 */
	public void setParameters (int minValue, int maxValue, int stepValue, int startingValue,
							   int initialDelayBetweenTicks, int tickCountBeforeAcceleration, int buttonReleaseDelay)
	{
		_minValue = minValue;
		_maxValue = maxValue;

		// The starting value is not checked against the range.
		_currentValue = startingValue;
		_startingValue = startingValue;

		_initialStepValue = stepValue;

		_incrementButtonController = new AlbevanSliderButtonController(_incrementButton, this,
				initialDelayBetweenTicks, buttonReleaseDelay, tickCountBeforeAcceleration);

		_decrementButtonController = new AlbevanSliderButtonController(_decrementButton, this,
				initialDelayBetweenTicks, buttonReleaseDelay, tickCountBeforeAcceleration);

		updateButtonStatus();
	}

	/**
	 * Constructor
	 *
	 * @param incrementButton
	 *            the increment button
	 * @param decrementButton
	 *            the decrement button
	 * @param minValue
	 *            the minimal threshold
	 * @param maxValue
	 *            the max threshold
	 * @param stepValue
	 *            the initial value of the step between each increment
	 * @param startingValue
	 *            the starting value
	 */
	public PlusMinusButtonsController(JButton incrementButton, JButton decrementButton, int minValue,
			int maxValue, int stepValue, int startingValue) {
		this(incrementButton, decrementButton, minValue, maxValue, stepValue, startingValue,
				DEFAULT_INITIAL_DELAY_BETWEEN_TICKS, DEFAULT_TICK_COUNT_BEFORE_ACCELERATION,
				DEFAULT_RELEASE_DELAY);
	}

	/**
	 * Gets the current value
	 *
	 * @return the current value
	 */
	public int getCurrentValue() {
		return _currentValue;
	}

	public void setCurrentValue(int value) {

		// Out-of-range values are ignored without notice, but the buttons are still refreshed.
		if ((value >= _minValue) && (value <= _maxValue)) {
			_currentValue = value;
		}
		updateButtonStatus();
	}

	private void updateButtonStatus() {
		_decrementButton.setEnabled(_buttonsEnabled && _currentValue != _minValue);
		_incrementButton.setEnabled(_buttonsEnabled && _currentValue != _maxValue);
	}

	public void onActivated() {

		_incrementButtonController.onActivated();
		_decrementButtonController.onActivated();
	}

	public void onDeactivated() {

		_incrementButtonController.onDeactivated();
		_decrementButtonController.onDeactivated();
	}

	/**
	 * Resets the current value to the starting value
	 */
	public void reset() {

		_currentValue = _startingValue;
		updateButtonStatus();
	}

	/**
	 * Enables or disables the plus/minus buttons
	 *
	 * @param enabled
	 *            status
	 */
	public void setButtonsEnabled(boolean enabled) {
		// Even when enabled is true, a button stays disabled while the value sits at its bound.
		_buttonsEnabled = enabled;
		_decrementButton.setEnabled(enabled && (_currentValue > _minValue));
		_incrementButton.setEnabled(enabled && (_currentValue < _maxValue));
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {

		// Only the current button controllers are matched, so events from ones replaced by
		// setParameters are ignored.
		if (actionEvent.getSource().equals(_incrementButtonController)) {

			if (actionEvent.getActionCommand().equals(AlbevanSliderButtonController.TIMER_TICK_COMMAND)) {
				incrementCounter();
			} else if (actionEvent.getActionCommand().equals(AlbevanSliderButtonController.ACCELERATED_TICK_COMMAND)) {
				// The step doubles with no limit, 1, 2, 4, 8, on each accelerated tick; only the
				// value is clamped, not the step.
				_currentStepValue *= 2;
				incrementCounter();
			} else if (actionEvent.getActionCommand().equals(AlbevanSliderButtonController.BUTTON_RELEASED_COMMAND)) {

				// A new press within the release delay cancels the pending release, so the doubled
				// step carries into that press.
				_currentStepValue = _initialStepValue;
				onRelease();

			}
		} else if (actionEvent.getSource().equals(_decrementButtonController)) {

			if (actionEvent.getActionCommand().equals(AlbevanSliderButtonController.TIMER_TICK_COMMAND)) {
				decrementCounter();
			} else if (actionEvent.getActionCommand().equals(AlbevanSliderButtonController.ACCELERATED_TICK_COMMAND)) {
				_currentStepValue *= 2;
				decrementCounter();
			} else if (actionEvent.getActionCommand().equals(AlbevanSliderButtonController.BUTTON_RELEASED_COMMAND)) {

				_currentStepValue = _initialStepValue;
				onRelease();

			}
		}
	}

	private void incrementCounter() {

		// Needed because a mouse release always sends one final tick, which must not move a value
		// already at its bound.
		if (_incrementButton.isEnabled()) {

			if (_currentValue < _maxValue) {

				// Example: value 98, max 100, step 4 gives 102, which the check below brings back
				// to 100.
				_currentValue += _currentStepValue;

				if (_currentValue > _maxValue) {
					_currentValue = _maxValue;
				}

				updateButtonStatus();
				firePropertyChange(VALUE_CHANGED, null, _currentValue);
			}

			if (_currentValue == _maxValue) {
				// Stops the repeat timer once the bound is reached, since further ticks could
				// change nothing.
				_incrementButtonController.stopSpin();
			}
		}
	}

	private void decrementCounter() {

		if (_decrementButton.isEnabled()) {

			if (_currentValue > _minValue) {

				_currentValue -= _currentStepValue;

				if (_currentValue < _minValue) {
					_currentValue = _minValue;
				}

				updateButtonStatus();
				firePropertyChange(VALUE_CHANGED, null, _currentValue);
			}

			if (_currentValue == _minValue) {
				_decrementButtonController.stopSpin();
			}
		}
	}

	private void onRelease() {
		firePropertyChange(BUTTON_RELEASED, null, _currentValue);
	}

}
