/*
 * Reads a successful reply's "RegionOfInterest" object into the selection container returned by
 * getSelectionContainer. The container is filled only when that object also holds the container's
 * regions key; otherwise it keeps whatever it held before, starting from the container created
 * with this validator.
 */
package com.albevan.vision.client.validation;

import com.albevan.vision.gui.image.selection.SelectionContainer;

import org.json.JSONObject;

public class GetCurrentUserRegionValidator extends BasicValidator {

	private static final String KEY_REGION = "RegionOfInterest";

	private SelectionContainer _selectionContainer = new SelectionContainer();

	public SelectionContainer getSelectionContainer() {
		return _selectionContainer;
	}

	@Override
	public void validateValue(JSONObject jsonObject) {
		if (jsonObject.has(KEY_REGION)) {
			JSONObject compositeRegionObject = jsonObject.getJSONObject(KEY_REGION);
			if (compositeRegionObject.has(SelectionContainer.JSON_KEY_REGIONS_PROPERTY_NAME)) {
				_selectionContainer.fromJson(compositeRegionObject);
			}
		}
	}
}
