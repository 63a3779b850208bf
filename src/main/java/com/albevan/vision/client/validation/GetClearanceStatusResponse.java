/*
 * Holds the "enabled" field of a reply mapped by Gson, kept as the text "on" or "off" and
 * converted to and from a boolean. Any text other than exactly "on", or a missing field, reads as
 * disabled.
 */
package com.albevan.vision.client.validation;

import com.google.gson.annotations.SerializedName;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;

public class GetClearanceStatusResponse extends BasicVisionServerResponse {
	private static final String MODEL_VALIDATOR_DISABLED = "off";
	private static final String MODEL_VALIDATOR_ENABLED = "on";

	@SerializedName("enabled")
	private String _modelClearanceEnabled = MODEL_VALIDATOR_DISABLED;

	public boolean getClearanceEnabled() {
		return _modelClearanceEnabled.equals(MODEL_VALIDATOR_ENABLED);
	}

	public void setClearanceEnabled(boolean isEnabled) {
		if (isEnabled) {
			_modelClearanceEnabled = MODEL_VALIDATOR_ENABLED;
		} else {
			_modelClearanceEnabled = MODEL_VALIDATOR_DISABLED;
		}
	}

}
