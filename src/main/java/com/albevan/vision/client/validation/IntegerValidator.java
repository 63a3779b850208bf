/*
 * Reads an integer from a configurable key of a successful reply, with "value" as the default key.
 * Unlike the other value readers, a missing or non-numeric entry marks the reply invalid and
 * unsuccessful.
 */
package com.albevan.vision.client.validation;

import org.json.JSONObject;

public class IntegerValidator extends BasicValidator {
	private final static String DEFAULT_KEY = "value";

	private String _key;
	private int _value;

	public int getValue() {
		return _value;
	}

	public IntegerValidator() {
		this(DEFAULT_KEY);
	}

	public IntegerValidator(String key) {
		_key = key;
	}

	@Override
	public void validateValue(JSONObject jsonObject) {
		if (jsonObject.has(_key) && jsonObject.get(_key) instanceof Number) {
			_value = jsonObject.getInt(_key);
		} else {
			_success = false;
			_responseValid = false;
		}
	}
}
