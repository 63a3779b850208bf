package com.albevan.commons.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Merges flat dot-notation keys such as "a.b[2].c" into an existing JSON object, creating missing
 * levels.
 */
public class JsonObjectMerger
{
	private static final Logger LOGGER = LoggerFactory.getLogger(JsonObjectMerger.class);
	private static final Pattern INDEX_PATTERN = Pattern.compile("\\[\\s*(\\d+)\\s*]");

	/**
	 * Throws JSONException when additionalParameters is not a JSON object; sourceObject is then
	 * left unchanged.
	 */
	public void appendParameters(JSONObject sourceObject, String additionalParameters) {
		JSONObject parameters = extractAdditionalParameters(additionalParameters);
		addKeyValuesToJsonObject(sourceObject, parameters);
	}

	private JSONObject extractAdditionalParameters(String additionalParameters) {
		try {
			return new JSONObject(additionalParameters);
		} catch(JSONException exception) {
			LOGGER.warn("Invalid additional JSON parameter in model (\"{}\"). Ignoring those parameters", additionalParameters);
			throw exception;
		}
	}

	/**
	 * Adds the specified new key-values to the source JSON object.
	 * For every key, use the dot-notation to determine where to insert the corresponding value
	 * Keys being nested in arrays are referenced with ([array-index]).
	 * Missing intermediate objects or arrays will be automatically created.
	 *
	 * @param sourceObject JSON object into which the key-values are merged
	 * @param newKeyValues the new key-values to be added to the source object
	 */
	private void addKeyValuesToJsonObject(JSONObject sourceObject, JSONObject newKeyValues) {
		// Keys are applied one at a time, so a later key can replace what an earlier one built on
		// the same path.
		for(String key : newKeyValues.keySet()) {
			Object newValue = newKeyValues.get(key);
			mergeUsingDotNotation(sourceObject, key, newValue);
		}
	}

	/**
	 * Merges the specified new value into the source JSON object.
	 * Where to insert the value into the JSON object is determined using the dot-notation key being adopted.
	 * After all elements but the last one has been resolved, the value is inserted using the last key part, whether it is an array entry or a JSON object property.
	 * Array key parts are referenced using "[index]", with index starting at zero.
	 *
	 * @param sourceObject JSON object into which the value is merged
	 * @param key          the dot separated key that will be used to access the nested object cleverly
	 * @param newValue     the new value that will overwrite the actual one
	 */
	private void mergeUsingDotNotation(JSONObject sourceObject, String key, Object newValue) {
		// Example: key "users[1].name" with value "x" on {} gives parts ["users[1]", "name"] and
		// the result {"users": [null, {"name": "x"}]}.
		String[] parts = key.split("\\.");
		JSONObject currentObject = sourceObject;

		for(int i = 0; i < parts.length; i++) {
			boolean isLastPart = (i == parts.length - 1);
			PathSegment pathSegment = parsePathSegment(parts[i]);
			String baseKey = pathSegment.getBaseKey();

			if(pathSegment.hasArrayIndices()) {
				// For "m[1][2]" this addresses m[1]; further indices are ignored.
				int index = pathSegment.getArrayIndices().get(0); // only the first index is used
				// An existing non-array value under baseKey is replaced by a new empty array.
				JSONArray array = ensureChildArray(currentObject, baseKey);

				if(isLastPart) { // set array element to the new value
					// JSONArray.put pads with nulls when index is past the end.
					array.put(index, newValue);
					currentObject.put(baseKey, array);
				} else { // navigate nested jsonobject
					JSONObject jsonObjectInArray = ensureJsonObjectInArrayAt(array, index);
					currentObject.put(baseKey, array);
					currentObject = jsonObjectInArray;
				}
			} else { // object property
				if(isLastPart) {
					currentObject.put(baseKey, newValue);
				} else {
					// An existing non-object value under baseKey is replaced by a new empty
					// object.
					currentObject = ensureChildObject(currentObject, baseKey);
				}
			}
		}
	}

	private JSONObject ensureChildObject(JSONObject parent, String key) {
		if(hasChildObject(parent, key)) {
			return parent.getJSONObject(key);
		}
		JSONObject child = new JSONObject();
		parent.put(key, child);
		return child;
	}

	private JSONArray ensureChildArray(JSONObject parent, String key) {
		if(hasChildArray(parent, key)) {
			return parent.getJSONArray(key);
		}
		JSONArray child = new JSONArray();
		parent.put(key, child);
		return child;
	}

	private JSONObject ensureJsonObjectInArrayAt(JSONArray array, int index) {
		ensureArrayCapacity(array, index);

		// isNull treats JSONObject.NULL padding as empty; any element that is not a JSONObject,
		// including a primitive, is overwritten with a new object.
		Object element = array.isNull(index) ? null : array.opt(index);
		if(element instanceof JSONObject) {
			return (JSONObject) element;
		}

		JSONObject newChild = new JSONObject();
		array.put(index, newChild);
		return newChild;
	}

	private boolean hasChildObject(JSONObject parent, String key) {
		return parent.has(key) && parent.get(key) instanceof JSONObject;
	}

	private boolean hasChildArray(JSONObject parent, String key) {
		return parent.has(key) && parent.get(key) instanceof JSONArray;
	}

	private void ensureArrayCapacity(JSONArray array, int index) {
		if(index < array.length()) {
			return;
		}

		// JSONArray has no 'setSize' - we have to pad with nulls manually
		for(int i = array.length(); i <= index; i++) {
			array.put(JSONObject.NULL);
		}
	}

	/**
	 * For "a[0]" the base key is "a". Anything from the first '[' on is cut from the key even
	 * without a valid index, so "a[x]" becomes the plain property "a".
	 */
	private PathSegment parsePathSegment(String part) {
		String baseKey = part;
		int bracketIndex = part.indexOf('[');

		if(bracketIndex >= 0) {
			baseKey = part.substring(0, bracketIndex);
		}

		List<Integer> indices = new ArrayList<>();
		Matcher matcher = INDEX_PATTERN.matcher(part);
		while(matcher.find()) {
			// Only digits match, so indices are never negative; a digit run beyond int range
			// throws NumberFormatException.
			indices.add(Integer.parseInt(matcher.group(1)));
		}

		return new PathSegment(baseKey, indices);
	}

	private static class PathSegment
	{
		private final String _baseKey;
		private final List<Integer> _arrayIndices;

		public PathSegment(String baseKey, List<Integer> arrayIndices) {
			this._baseKey = baseKey;
			this._arrayIndices = arrayIndices;
		}

		public String getBaseKey() {
			return _baseKey;
		}

		public List<Integer> getArrayIndices() {return _arrayIndices;}

		public boolean hasArrayIndices() {
			return !_arrayIndices.isEmpty();
		}
	}
}
