package com.albevan.vision.gui.keyboards.inputValidation;

/**
 * Text-level check; NumericInputValidator adds a range check on parsed values.
 */
public interface InputValidator
{
	/**
	 * Validates the provided string based on the validation rules
	 * implemented in the class.
	 * @param text the string to validate
	 * @return true if the provided string is valid, false if not
	 */
	public boolean validate(final String text);
}
