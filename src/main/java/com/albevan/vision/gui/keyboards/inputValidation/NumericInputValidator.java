package com.albevan.vision.gui.keyboards.inputValidation;

/**
 * Numeric input validator, like a float or an integer.
 *
 */
public interface NumericInputValidator extends InputValidator
{
	/**
	 * Validates the input value.
	 * @param value The value to validate.
	 * @return true if valid; false otherwise.
	 */
	public boolean validate(double value);
	
	/**
	 * Gets the minimum float value allowed by the validator.
	 * @return The minimum float value allowed by the validator.
	 */
	public double getMinValue();
	
	/**
	 * Gets the maximum float value allowed by the validator.
	 * @return The maximum float value allowed by the validator.
	 */
	public double getMaxValue();
}
