/*
 * Parses a server reply given as JSON text and records whether it was well formed and whether it
 * reported success; callers read the outcome through the getters after calling validate. A reply
 * must carry a "status" field. A status of "succeeded" leads to reading the message and then to
 * the validateValue hook, which subclasses override to pull out their own payload. Any other
 * status leads to reading an error code and error text. The fields are shared with subclasses,
 * which may clear the success and validity flags.
 */
package com.albevan.vision.client.validation;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BasicValidator implements JsonValidator {

	protected final static Logger LOGGER = LoggerFactory.getLogger(BasicValidator.class.getName());

	protected final static String KEY_STATUS = "status";
	protected final static String KEY_MESSAGE = "message";
	protected final static String KEY_CODE = "code";
	protected final static String KEY_ERROR = "error";

	protected final static String VALUE_SUCCESS = "succeeded";

	protected boolean _success = false;
	protected boolean _responseValid = true;
	protected String _message = "";
	protected int _code = -1;
	protected String _error = "";

	public BasicValidator() {
	}

	@Override
	public boolean isResponseValid() {
		return _responseValid;
	}

	@Override
	public boolean isSuccess() {
		return _success;
	}

	@Override
	public String getMessage() {
		return _message;
	}

	@Override
	public String getError() {
		return _error;
	}

	@Override
	public int getCode() {
		return _code;
	}

	@Override
	public void validate(String content) {

		// Both flags are cleared first, so a reply that cannot be parsed or lacks "status" reports
		// invalid and unsuccessful, even when this object validated an earlier reply.
		_responseValid = false;
		_success = false;

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content);
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage());
			return;
		}

		if (jsonObject.has(KEY_STATUS)) {
			_responseValid = true;
			// Only the exact text "succeeded" counts as success; "failed" or "Succeeded" take the
			// error branch.
			_success = jsonObject.getString(KEY_STATUS).equals(VALUE_SUCCESS);

			if (_success) {
				parseSuccess(jsonObject);
				validateValue(jsonObject);
			} else {
				parseError(jsonObject);
			}
		}
	}

	protected void validateValue(JSONObject jsonObject) {
		// This is meant to be overridden in the concrete classes.
	}

	private void parseSuccess(JSONObject jsonObject) throws JSONException {
		if (!jsonObject.has(KEY_MESSAGE)) {
			_responseValid = false;
			_message = "";
		} else {
			_message = jsonObject.getString(KEY_MESSAGE);
		}
	}

	private void parseError(JSONObject jsonObject) throws JSONException {
		if (!jsonObject.has(KEY_CODE)) {
			_responseValid = false;
			_code = -1;
		} else {
			_code = jsonObject.getInt(KEY_CODE);
		}

		// Without "error" the reply is marked invalid, but "message" still becomes the error text
		// when present.
		if (!jsonObject.has(KEY_ERROR)) {
			_responseValid = false;

			if (jsonObject.has(KEY_MESSAGE)) {
				_error = jsonObject.getString(KEY_MESSAGE);
			} else {
				_error = "";
			}
		} else {
			_error = jsonObject.getString(KEY_ERROR);
		}
	}
}
