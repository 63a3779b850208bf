/*
 * Reads the "firmware" and "version" strings from a successful reply. Each one is replaced only
 * when its key is present, so a missing key keeps the previous value, which is an empty string at
 * first.
 */
package com.albevan.vision.client.validation;

import org.json.JSONObject;

public class HelloValidator extends BasicValidator {
	private static final String FIRMWARE_VERSION_KEY = "firmware";
	private static final String SERVER_VERSION_KEY = "version";

	private String _firmwareVersion = "";
	private String _serverVersion = "";

	public String getServerVersion() {
		return _serverVersion;
	}

	public String getFirmwareVersion() {
		return _firmwareVersion;
	}

	@Override
	public void validateValue(JSONObject jsonObject) {
		if (jsonObject.has(FIRMWARE_VERSION_KEY)) {
			_firmwareVersion = jsonObject.getString(FIRMWARE_VERSION_KEY);
		}

		if (jsonObject.has(SERVER_VERSION_KEY)) {
			_serverVersion = jsonObject.getString(SERVER_VERSION_KEY);
		}
	}

}
