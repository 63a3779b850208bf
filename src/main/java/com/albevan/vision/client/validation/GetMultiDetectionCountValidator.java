/*
 * Takes the multi-detection count from the numeric "value" field of a successful reply. A missing
 * or non-numeric value leaves the previous count, which starts at 1, and does not mark the reply
 * invalid.
 */
package com.albevan.vision.client.validation;

import org.json.JSONObject;

public class GetMultiDetectionCountValidator extends BasicValidator {

	private static final String KEY_VALUE = "value";

	private static final int DEFAULT_MULTI_DETECTION_COUNT = 1;
	private int _multiDetectionCount = DEFAULT_MULTI_DETECTION_COUNT;

	public int getMultiDetectionCount() {
		return _multiDetectionCount;
	}

	@Override
	protected void validateValue(JSONObject jsonObject) {
		if (jsonObject.has(KEY_VALUE)) {
			if (jsonObject.get(KEY_VALUE) instanceof Number) {
				_multiDetectionCount = jsonObject.getInt(KEY_VALUE);
			}
		}
	}
}
