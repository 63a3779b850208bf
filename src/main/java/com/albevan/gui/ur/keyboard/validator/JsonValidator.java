/*
 * Checks keyboard text as JSON by passing it to the given JSON input type, so it can serve as a
 * URCap input validator. The failure message is translated once, when the class loads, and is the
 * same for every value.
 */
package com.albevan.gui.ur.keyboard.validator;

import com.albevan.gui.swing.keyboard.input.JsonInputType;
import com.albevan.gui.ur.i18n.GuiUrI18nManager;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;

public class JsonValidator implements InputValidator<String> {

	private static final String INVALID_JSON_MESSAGE = GuiUrI18nManager.translate("Keyboard.Validator.InvalidJson");

	private final JsonInputType _jsonInputType;
	
	public JsonValidator (JsonInputType jsonInputType) {
		_jsonInputType = jsonInputType;
	}
	
	@Override
	public boolean isValid(String value) {
		return _jsonInputType.isValidJson(value);
	}

	@Override
	public String getMessage(String value) {
		return INVALID_JSON_MESSAGE;
	}

}
