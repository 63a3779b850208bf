/*
 * Reads the thickness from the numeric "value" field of a successful reply; a missing or
 * non-numeric value keeps the current thickness, 0.0 at first, without failing validation.
 */
package com.albevan.vision.client.validation;

import org.json.JSONObject;

public class GetThicknessValidator extends BasicValidator {

	private static final String KEY_VALUE = "value";
	private static final double DEFAULT_THICKNESS = 0.0;

	private double _thickness = DEFAULT_THICKNESS;

	public double getThickness() {
		return _thickness;
	}

	@Override
	public void validateValue(JSONObject jsonObject) {
		if (jsonObject.has(KEY_VALUE)) {
			if (jsonObject.get(KEY_VALUE) instanceof Number) {
				_thickness = jsonObject.getDouble(KEY_VALUE);
			}
		}
	}

}
