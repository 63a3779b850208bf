/*
 * Replaces the stored models with ones built from the "modelset" object of a successful reply;
 * without that key the previous models are kept, starting from a default-constructed set.
 */
package com.albevan.vision.client.validation;

import com.albevan.vision.teaching.data.VisionContextLearning;

import org.json.JSONObject;

public class StreamModelValidator extends BasicValidator {

	private VisionContextLearning _models = new VisionContextLearning();

	public VisionContextLearning getModels() {
		return _models;
	}

	@Override
	public void validateValue(JSONObject jsonObject) {
		if (jsonObject.has("modelset")) {
			_models = new VisionContextLearning(jsonObject.getJSONObject("modelset"));
		}
	}
}
