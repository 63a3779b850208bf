/*
 * Reads the detection threshold from the numeric "value" field of a successful reply. When that
 * field is missing or not a number, the threshold keeps its current value, 60.0 until first set,
 * and validation is unaffected.
 */
package com.albevan.vision.client.validation;

import org.json.JSONObject;

public class GetThresholdValidator extends BasicValidator {
	private static final String KEY_VALUE = "value";

	private static final double DETECTION_THRESHOLD_DEFAULT = 60.0;
	private double _detectionThreshold = DETECTION_THRESHOLD_DEFAULT;

	public double getDetectionThreshold() {
		return _detectionThreshold;
	}

	@Override
	public void validateValue(JSONObject jsonObject) {
		if (jsonObject.has(KEY_VALUE)) {
			if (jsonObject.get(KEY_VALUE) instanceof Number) {
				_detectionThreshold = jsonObject.getDouble(KEY_VALUE);
			}
		}
	}

}
