/*
 * Holds a server context as a JSON string and parses it again on each read or write of the "name"
 * field.
 */
package com.albevan.vision.tags;

import org.json.JSONException;
import org.json.JSONObject;

public class TagServerContext {
	private String _jsonData;

	/**
	 * Starts with no name, so getContextName throws JSONException until setContextName is called.
	 */
	public TagServerContext() {
		_jsonData = "{}";
	}

	/**
	 * Rejects JSON without a "name" field, so getContextName can read it on instances built this
	 * way.
	 */
	public TagServerContext(JSONObject json) throws IllegalArgumentException, JSONException {
		checkFieldPresence(json);
		_jsonData = json.toString();
	}

	public TagServerContext(TagServerContext other) {
		_jsonData = other.toJSON();
	}

	private void checkFieldPresence(JSONObject json) throws IllegalArgumentException {
		if (!json.has("name"))
			throw new IllegalArgumentException("missing name field");
	}

	public String getContextName() {
		JSONObject obj = new JSONObject(_jsonData);
		return obj.getString("name");
	}

	public void setContextName(String name) {
		JSONObject contextJson = new JSONObject(_jsonData);
		contextJson.put("name", name);
		_jsonData = contextJson.toString();
	}

	public String toJSON() {
		return _jsonData;
	}
}
