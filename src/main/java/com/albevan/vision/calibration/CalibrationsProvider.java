/*
 * Exposes the calibration list held by CalibrationStorage as a Guice Provider. get hands out the
 * storage's own list rather than a copy, so the result reflects later reloads, additions and
 * deletions.
 */
package com.albevan.vision.calibration;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.albevan.vision.calibration.data.CalibrationData;

import java.util.List;

@Singleton
public class CalibrationsProvider implements Provider<List<CalibrationData>> {

    private final CalibrationStorage _calibrationStorage;

    @Inject
    public CalibrationsProvider(CalibrationStorage calibrationStorage){
        _calibrationStorage = calibrationStorage;
    }

    @Override
    public List<CalibrationData> get() {
        return _calibrationStorage.getCalibrations();
    }

    public CalibrationStorage getCalibrationStorage(){
        return _calibrationStorage;
    }
    public boolean hasCalibrations(){
        return _calibrationStorage.hasCalibrations();
    }
}
