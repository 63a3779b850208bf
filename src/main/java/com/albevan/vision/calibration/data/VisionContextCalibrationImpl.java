/*
 * Backs a calibration context with a single JSON string. Each getter parses the string anew and
 * reads one field, and setName rewrites the string with the new name. Instances come only from the
 * Builder, which starts from a default JSON with zero focus and version and empty strings; setJSON
 * replaces that default after checking the required fields.
 */
package com.albevan.vision.calibration.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class VisionContextCalibrationImpl implements VisionContextCalibration, Serializable {

	private String _jsonString;
	
	private VisionContextCalibrationImpl(String jsonString) {
		_jsonString = jsonString;
	}
	
	public double getFocus() {
		JSONObject obj = new JSONObject(_jsonString);
		
		return obj.getDouble("focus");
	}
	
	public String getName() {
		JSONObject obj = new JSONObject(_jsonString);
		
		return obj.getString("name");
	}

	public String getContextRaw() {
		JSONObject obj = new JSONObject(_jsonString);
		
		return obj.getString("raw");
	}

	public String getType() {
		JSONObject obj = new JSONObject(_jsonString);
		
		return obj.getString("type");
	}

	/**
	 * The Builder does not require "grid info", so a context without it makes this method throw a
	 * JSONException.
	 */
	public List<NameValuePair> getCalibrationGrid() {
		JSONObject full_object = new JSONObject(_jsonString);
		JSONObject grid_object = full_object.getJSONObject("grid info");

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("rows", String.valueOf(grid_object.getInt("grid rows"))));
		parameters.add(new BasicNameValuePair("cols", String.valueOf(grid_object.getInt("grid cols"))));
		// Spacings are divided by 1000, so a row spacing of 25 becomes "0.025"; rows and cols pass
		// through as integers.
		parameters.add(new BasicNameValuePair("rowspacing", String.valueOf(grid_object.getDouble("row spacing") / 1000.0)));
		parameters.add(new BasicNameValuePair("colspacing", String.valueOf(grid_object.getDouble("col spacing") / 1000.0)));

		return parameters;
	}

	public int getVersion() {
		JSONObject obj = new JSONObject(_jsonString);
		
		return obj.getInt("version");
	}
	
	/**
	 * Returns the raw JSON, which CalibrationData feeds into its checksum.
	 */
	@Override
	public String toString() {
		return _jsonString;
	}
	
	@Override
	public String toJSON(List<String> filter_out) {
		JSONObject obj = new JSONObject(_jsonString);
		
		for (String key : filter_out) {
			obj.remove(key);
		}
		
		return obj.toString();
	}

	@Override
	public void setName(String value) {
		JSONObject js = new JSONObject(_jsonString);
		js.put("name", value);

		_jsonString = js.toString();
	}

	public static Builder builder() {
		return new Builder();
	}
	
	public static class Builder {
		private String json_string;
		
		private Builder() {
			json_string = "{\"focus\" : 0, \"name\" : \"\", \"raw\" : \"\", \"type\" : \"\", \"version\" : 0}";
		}
		
		/**
		 * Only presence is checked, not type, so a non-numeric focus passes here and fails later
		 * in getFocus. The first missing field throws an IllegalArgumentException that names it
		 * and leaves the current JSON unchanged.
		 */
		public Builder setJSON(JSONObject json) throws IllegalArgumentException {

			if (!json.has("focus")) {
				throw new IllegalArgumentException("missing focus field");
			}
			
			if (!json.has("name")) {
				throw new IllegalArgumentException("missing name field");
			}

			if (!json.has("raw")) {
				throw new IllegalArgumentException("missing raw field");
			}

			if (!json.has("type")) {
				throw new IllegalArgumentException("missing type field");
			}

			if (!json.has("version")) {
				throw new IllegalArgumentException("missing version field");
			}
			
			json_string = json.toString();
			return this;
		}
		
		public VisionContextCalibration create() {
			return new VisionContextCalibrationImpl(json_string);
		}
	}
}
