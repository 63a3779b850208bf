/*
 * Builds a calibration object from the "calibration" object of a successful reply. getCalibration
 * returns null until a reply carrying that key has been validated, and a later reply without the
 * key keeps the earlier calibration.
 */
package com.albevan.vision.client.validation;

import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.calibration.data.VisionContextCalibrationImpl;

import org.json.JSONObject;

public class StreamCalibrationValidator extends BasicValidator {

	public VisionContextCalibration getCalibration() {
		return calibration;
	}

	private VisionContextCalibration calibration = null;

	@Override
	public void validateValue(JSONObject jsonObject) {
		if (jsonObject.has("calibration")) {
			calibration = VisionContextCalibrationImpl.builder()
					.setJSON(jsonObject.getJSONObject("calibration"))
					.create();
		}
	}
}
