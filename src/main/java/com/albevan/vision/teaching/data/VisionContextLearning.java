/*
 * Keeps a learning context only as a JSON string and parses it again in every accessor. Each
 * setter parses the string, changes one key and re-serializes it, so the string is the only state.
 * The keys in use are "name", "raw  models" (two spaces), "model array", "calibration" and "tool
 * position". The JSONObject constructor requires the first three, while the no-argument form
 * starts from "{}".
 */
package com.albevan.vision.teaching.data;

import com.google.common.collect.Lists;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.client.model.CircleModel;
import com.albevan.vision.client.model.GeneralModel;
import com.albevan.vision.client.model.Model;
import com.albevan.vision.client.model.RectModel;
import com.albevan.vision.client.model.RingModel;
import com.albevan.vision.client.model.SquareModel;
import com.albevan.vision.client.model.TriangleModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to keep a context of information.
 */
public class VisionContextLearning {

	/**
	 * JSON representation of the learning context.
	 */
	String _jsonData;
	
	/**
	 * On this empty object getContextName, getContextRaw, getModels and getCalibrationName throw
	 * JSONException until their keys exist, and only name and calibration have setters.
	 */
	public VisionContextLearning() {
		_jsonData = "{}";
	}
	
	/**
	 * Validation runs before anything is stored, so a rejected object leaves no partial state.
	 */
	public VisionContextLearning(JSONObject object) throws IllegalArgumentException, JSONException {
		checkFieldPresence(object);
		_jsonData = object.toString();
	}
	
	/**
	 * Checks name, then raw models, then model array, and throws on the first key that is missing.
	 */
	private void checkFieldPresence(JSONObject object) throws IllegalArgumentException {
		if (!object.has("name")) {
			throw new IllegalArgumentException("missing name field");
		}
		if (!object.has("raw  models")) {
			throw new IllegalArgumentException("missing raw field");
		}
		if (!object.has("model array")) {
			throw new IllegalArgumentException("missing raw field");
		}
	}
	
	/**
	 * Builds a new list on each call and skips array entries that are not JSON objects. Entries
	 * whose type no model class recognizes are added as null.
	 */
	public List<Model> getModels() {
		JSONObject context_json = new JSONObject(_jsonData);
		List<Model> modelList = Lists.newArrayList();
		
		JSONArray jsonArray = context_json.getJSONArray("model array");
		for (Object jso : jsonArray) {
			if (jso instanceof JSONObject) {
				modelList.add(modelFromJson((JSONObject) jso));
			}
		}
		return modelList;
	}
	
	public String getContextName() {
		JSONObject obj = new JSONObject(_jsonData);
		return obj.getString("name");
	}	

	public void setContextName(String name) {
		JSONObject context_json = new JSONObject(_jsonData);
		context_json.put("name", name);
		_jsonData = context_json.toString();
	}
	
	public String getContextRaw() {
		JSONObject obj = new JSONObject(_jsonData);
		return obj.getString("raw  models"); // key contains two spaces
	}

	/**
	 * Throws JSONException if no calibration name has been stored yet.
	 */
	public String getCalibrationName() {
		JSONObject obj = new JSONObject(_jsonData);
		return obj.getString("calibration");
	}
	
	public String toJSON() {
		return _jsonData;
	}
	
	public void setCalibrationName(String name) {
		JSONObject context_json = new JSONObject(_jsonData);
		context_json.put("calibration", name);
		_jsonData = context_json.toString();
	}
	
	/**
	 * Adds the calibration's search pose as "tool position" only when that key is absent, so a
	 * second call with other data keeps the first value.
	 */
	public void updatePreviousVersions(CalibrationData data) {
		JSONObject context_json = new JSONObject(_jsonData);
		if (!context_json.has("tool position")) {
			context_json.put("tool position", data.getSearchPoseCartesian());
			_jsonData = context_json.toString();
		}
    }

	/**
	 * A missing type falls back to "generic". The recognizers are tried in a fixed order and the
	 * first match wins, so reordering changes the result if two classes accept one type. If none
	 * matches, the method returns null.
	 */
	private static Model modelFromJson(JSONObject json) {
	    String type = "generic";
	    if (json.has("type"))
	        type = json.getString("type");
	    
	    if (GeneralModel.recognizes(type)) return new GeneralModel(json);
	    if (CircleModel.recognizes(type)) return new CircleModel(json);
	    if (RingModel.recognizes(type)) return new RingModel(json);
	    if (RectModel.recognizes(type)) return new RectModel(json);
	    if (SquareModel.recognizes(type)) return new SquareModel(json);
	    if (TriangleModel.recognizes(type)) return new TriangleModel(json);
	    
	    return null;
	}
}
