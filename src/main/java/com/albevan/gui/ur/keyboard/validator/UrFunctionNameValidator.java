/*
 * Accepts a function name only when the whole string matches the name pattern, and gives that
 * pattern as the message for any value.
 */
package com.albevan.gui.ur.keyboard.validator;

import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;

import java.util.regex.Pattern;

public class UrFunctionNameValidator implements InputValidator<String> {
	/**
	 * The name must be a letter followed by up to 24 letters, digits or underscores, so 25
	 * characters at most: "a_1" passes, while "1a" and "" fail.
	 */
	private static final String FUNCTION_NAME_REGEX = "[a-zA-Z][a-zA-Z0-9_]{0,24}";
	private static final String INVALID_PATTERN_MESSAGE =
			"Name doesn't respect the appropriate pattern: " + FUNCTION_NAME_REGEX;

	@Override
	public boolean isValid(String functionName) {
		return isNamePatternValid(functionName);
	}

	@Override
	public String getMessage(String value) {
		return INVALID_PATTERN_MESSAGE;
	}

	private boolean isNamePatternValid(String functionName) {
		return Pattern.matches(FUNCTION_NAME_REGEX, functionName);
	}
}
