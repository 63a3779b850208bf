/*
 * Holds a validator status reply mapped by Gson from the "enabled" and "type" fields, with "off"
 * and "passthrough" kept when a field is absent.
 */
package com.albevan.vision.client.validation;

import com.google.gson.annotations.SerializedName;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;

public class GetValidatorStatusResponse extends BasicVisionServerResponse {

	private static final String MODEL_VALIDATOR_TYPE_DEFAULT = "passthrough";
	private static final String MODEL_VALIDATOR_TYPE_PALETTE = "palette";

	private static final String MODEL_VALIDATOR_ENABLED = "on";
	private static final String MODEL_VALIDATOR_DISABLED = "off";

	@SerializedName("enabled")
	private String _modelValidatorEnabled = MODEL_VALIDATOR_DISABLED;

	@SerializedName("type")
	private String _modelValidatorType = MODEL_VALIDATOR_TYPE_DEFAULT;

	/**
	 * Stored as the text "on" or "off" to match the string form of the serialized "enabled" field.
	 */
	public void setModelValidatorEnabled(boolean enabled) {
		if (enabled) {
			_modelValidatorEnabled = MODEL_VALIDATOR_ENABLED;
		} else {
			_modelValidatorEnabled = MODEL_VALIDATOR_DISABLED;
		}
	}

	/**
	 * The type is stored as given, with no check against "passthrough" or "palette".
	 */
	public void setModelValidatorType(String modelValidatorType) {
		_modelValidatorType = modelValidatorType;
	}

	public String getModelValidatorType() {
		return _modelValidatorType;
	}

	/**
	 * True only for the exact text "on"; "ON" or a missing field reads as disabled.
	 */
	public boolean getModelValidatorEnabled() {
		return _modelValidatorEnabled.equals(MODEL_VALIDATOR_ENABLED);
	}
}
