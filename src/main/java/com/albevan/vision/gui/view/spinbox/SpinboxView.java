/*
 * Holds an integer value and a units string and shows them joined in the value label, with minus
 * and plus buttons alongside. It creates these components but neither lays them out nor attaches
 * button listeners; subclasses add them to the panel. setEnabled and setVisible pass the change to
 * the panel and to all three child components.
 */
package com.albevan.vision.gui.view.spinbox;

import com.albevan.swing.label.JRLabel;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.view.panel.SmoothCornersPanel;

import javax.swing.JButton;

public class SpinboxView extends SmoothCornersPanel {
	protected static final int DEFAULT_VALUE = 0;
	protected static final String DEFAULT_UNITS = "";

	private AlbevanButton _minusButton;
	private AlbevanButton _plusButton;
	private String _units;
	private final JRLabel _valueLabel;

	private int _value = DEFAULT_VALUE;

	public SpinboxView() {
		_minusButton = new AlbevanButton();
		_plusButton = new AlbevanButton();
		_valueLabel = new JRLabel();
		_units = DEFAULT_UNITS;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_minusButton.setEnabled(enabled);
		_plusButton.setEnabled(enabled);
		_valueLabel.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		_minusButton.setVisible(visible);
		_plusButton.setVisible(visible);
		_valueLabel.setVisible(visible);
	}

	public JButton getMinusButton() {
		return _minusButton;
	}

	public JButton getPlusButton() {
		return _plusButton;
	}

	public JRLabel getValueLabel() {
		return _valueLabel;
	}

	/**
	 * Updates the label for the new value
	 * 
	 * @param newValue
	 */
	public void setValue(int newValue) {
		// The value is stored as given, with no range check.
		_value = newValue;
		updateValueLabel();
	}

	protected void updateValueLabel() {
		// No separator is inserted; for example, value 5 with units "%" shows "5%".
		_valueLabel.setText(_value + _units);
	}

	public int getValue() {
		return _value;
	}

	/**
	 * Sets the units the value label uses
	 * 
	 * @param units
	 */
	public void setUnits(String units) {
		// Changing the units does not refresh the label; the new units show at the next setValue
		// or updateValueLabel call.
		_units = units;
	}

	public String getUnits() {
		return _units;
	}
}
