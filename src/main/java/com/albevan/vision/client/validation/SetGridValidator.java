/*
 * Checks that a successful reply to a grid setting echoes back the rows, columns and spacings
 * given to the constructor. If any of the four keys is missing, the reply is marked invalid. If
 * all four are present but any value differs, the reply stays valid but is marked unsuccessful.
 */
package com.albevan.vision.client.validation;

import org.json.JSONObject;

/*
 * For handling the response of some setter request. 
 *
 */
public class SetGridValidator extends BasicValidator {

	private final int _rows;
	private final int _cols;
	private final double _colSpacing;
	private final double _rowSpacing;

	public SetGridValidator(int rows, int cols, double rowSpacing, double colSpacing) {
		super();

		_rows = rows;
		_cols = cols;
		_rowSpacing = rowSpacing;
		_colSpacing = colSpacing;
	}

	@Override
	public void validateValue(JSONObject jsonObject) {

		if (!jsonObject.has("rows")) {
			_responseValid = false;
			_success = false;
		} else if (!jsonObject.has("cols")) {
			_responseValid = false;
			_success = false;
		} else if (!jsonObject.has("rowspacing")) {
			_responseValid = false;
			_success = false;
		} else if (!jsonObject.has("colspacing")) {
			_responseValid = false;
			_success = false;
		}

		// Because here the validated data is used by this class.
		if (!_responseValid) {
			return;
		}

		// Spacings are compared with exact double equality, so an echoed 10.0 matches 10, but
		// 10.000001 counts as a mismatch.
		if (jsonObject.getInt("rows") != _rows) {
			_success = false;
		} else if (jsonObject.getInt("cols") != _cols) {
			_success = false;
		} else if (jsonObject.getDouble("rowspacing") != _rowSpacing) {
			_success = false;
		} else if (jsonObject.getDouble("colspacing") != _colSpacing) {
			_success = false;
		}

	}

}
