/*
 * Resolves the calibration that a CamLocate program uses. A calibration embedded in the model data
 * in the legacy form takes precedence. Otherwise the model's calibration feature name is looked up
 * in CalibrationStorage, and its CalibrationNotFoundException propagates to the caller.
 */
package com.albevan.vision.calibration;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.teaching.data.CamLocateModelData;

@Singleton
public class CamLocateCalibrationProvider {

	private final CalibrationStorage _calibrationStorage;

	@Inject
	public CamLocateCalibrationProvider(CalibrationStorage calibrationStorage) {
		_calibrationStorage = calibrationStorage;
	}


	public CalibrationData getProgramCalibration(CamLocateModelData camLocateModelData) throws CalibrationNotFoundException {
		CalibrationData calibrationData = null;
		if (camLocateModelData.hasLegacyEmbeddedCalibration()) {
			calibrationData = camLocateModelData.getLegacyEmbeddedCalibration();
		} else {
			calibrationData = _calibrationStorage.getByName(camLocateModelData.getCalibrationFeatureName());
		}

		return calibrationData;
	}
}
