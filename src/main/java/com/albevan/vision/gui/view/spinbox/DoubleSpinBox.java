package com.albevan.vision.gui.view.spinbox;

import com.albevan.urcap.gui.RqAbstractSpinBox;
import com.albevan.urcap.gui.RqSpinBoxStyle;

import java.util.Locale;

import javax.swing.SwingConstants;

/**
 * The actual double spin box class. Contains code for writing to the text
 * editor and field validation.
 * 
 * The value is stored as a double.
 */
public class DoubleSpinBox extends RqAbstractSpinBox {
	/**
	 * Number of decimals after the decimal separator
	 */
	private int _decimals = 2;
	/**
	 * Default range is 0 to 99.99, which formatEditor sizes to 5 columns with 2 decimals.
	 */
	private double _maximum = 99.99;
	private double _minimum = 0f;
	/**
	 * Amount to go up or down with each tick
	 */
	private double _step = 1;
	/**
	 * Units for editor
	 */
	private String _suffix = "";
	/**
	 * The actual value of the spin box
	 */
	private double _value = 0f;

	public DoubleSpinBox(RqSpinBoxStyle style) {
		super(style);

		formatEditor();
		updateEditor();
	}

	// getters and setters

	/**
	 * @return The number of decimals displayed
	 */
	public int getDecimals() {
		return _decimals;
	}

	/**
	 * Resizes the editor only. The shown text keeps its old decimals until the next updateEditor.
	 */
	public void setDecimals(int decimals) {
		_decimals = decimals;
		formatEditor();
	}

	/**
	 * @return The maximum value of the spin box
	 */
	public double getMaximum() {
		return _maximum;
	}

	/**
	 * Set the maximum value of the spin box
	 * 
	 * @param max
	 */
	public void setMaximum(double max) {
		// The current value is not re-clamped here, only on the next setValue.
		_maximum = max;
		formatEditor();
	}

	/**
	 * @return The minimum value of the spin box
	 */
	public double getMinimum() {
		return _minimum;
	}

	/**
	 * Set the minimum value of the spin box
	 * 
	 * @param min
	 */
	public void setMinimum(double min) {
		_minimum = min;
		formatEditor();
	}

	/**
	 * @return The jump amount for 1 click of the up/down button
	 */
	public double getSingleStep() {
		return _step;
	}

	/**
	 * Set the amount that the value if the spin box will change with each click
	 * of the up/down buttons
	 * 
	 * @param step
	 *            The jump value
	 */
	public void setSingleStep(double step) {
		_step = step;
		formatEditor();
	}

	/**
	 * @return The current suffix of the spin box
	 */
	public String getSuffix() {
		return _suffix;
	}

	/**
	 * Sets the suffix of the spin box
	 * 
	 * @param suffix
	 *            Suffix to be added
	 */
	public void setSuffix(String suffix) {
		_suffix = suffix;
		formatEditor();
	}

	public double getValue() {
		return _value;
	}

	/**
	 * Out-of-range values are clamped, not rejected. With the default range, 150 becomes 99.99 and
	 * -3 becomes 0. Editor style 0 is applied after every set.
	 */
	public void setValue(double value) {
		if (value < getMinimum()) {
			_value = getMinimum();
		} else if (value > getMaximum()) {
			_value = getMaximum();
		} else {
			_value = value;
		}
		updateEditor();
		notifyChanged();

		getStyle().formatEditor(getEditor(), 0);
	}

	// Implementation for callbacks

	protected void downButtonPressed() {
		// A press only checks the target value and applies style 1 if it is out of range. The
		// value changes on release, where it is clamped.
		if (!validateValue(decreasedValue())) {
			getStyle().formatEditor(getEditor(), 1);
		}
	}

	protected void upButtonPressed() {
		if (!validateValue(increasedValue())) {
			getStyle().formatEditor(getEditor(), 1);
		}
	}

	protected void downButtonReleased() {
		// For example, 0.5 with step 1 gives -0.5, which is clamped to the minimum 0.
		setValue(decreasedValue());
	}

	protected void upButtonReleased() {
		setValue(increasedValue());
	}

	@Override
	protected void focusLost() {
		super.focusLost();
		editorContentChanged();
	}

	// methods
	private void editorContentChanged() {
		/** Get the editor content */
		if (getEditor().getText().length() > 0) {
			// Text must use '.' as the decimal separator, or the editor goes back to the current
			// value. Empty text keeps the previous value.
			double val;
			try {
				val = Double.parseDouble(getEditor().getText());
			} catch (NumberFormatException e) {
				updateEditor();
				return;
			}
			setValue(val);
		}
	}

	/**
	 * Validates a value by comparing the value to minimum and maximum. Returns
	 * true if value is valid
	 * 
	 * @param value
	 *            value to validate
	 * @return valid
	 */
	protected boolean validateValue(double value) {
		// Both bounds are inclusive.
		return (getMinimum() <= value && value <= getMaximum());
	}

	/**
	 * Returns the current value + 1 "step".
	 */
	protected double increasedValue() {
		return getValue() + getSingleStep();
	}

	/**
	 * @return The value decreased by 1 "step"
	 */
	protected double decreasedValue() {
		return getValue() - getSingleStep();
	}

	/**
	 * Updates the editor window with the current value formatted with the
	 * appropriate decimals
	 */
	protected void updateEditor() {
		// Builds a format such as "%1$.2f", so 3.14159 shows as "3.14". Locale.US forces '.' so
		// the text parses back in editorContentChanged.
		String format = "%1$.";
		format += String.valueOf(getDecimals());
		format += "f";
		String text = String.format(Locale.US, format, getValue());
		getEditor().setText(text);
	}

	/**
	 * Sets the number of columns of the editor to fit the input values
	 */
	protected void formatEditor() {
		double largest_dbl = Math.max(Math.abs(getMinimum()), getMaximum());
		int largest_int = (int) largest_dbl;
		String tmp = String.valueOf(largest_int);
		// Width is 1 for the separator, plus decimals, suffix and integer digits of the larger
		// magnitude. A negative minimum adds one column for the sign. For 0..99.99 with 2 decimals
		// and no suffix: 1+2+0+2 = 5.
		int cols = 1 + getDecimals() + getSuffix().length() + tmp.length();
		if (getMinimum() < 0) {
			cols += 1;
		}
		getEditor().setColumns(cols);
		getEditor().setHorizontalAlignment(SwingConstants.RIGHT);
	}
}
