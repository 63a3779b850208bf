/*
 * Keeps an in-memory list of calibrations that mirrors a String array of serialized entries stored
 * under the calibrations key in the installation data model. Each data model update rebuilds the
 * list by decoding the stored strings. add appends to both the list and the stored array, and
 * deleteByName removes from the list and then rewrites the whole array. Lookups by feature name
 * search only the in-memory list, so stored entries become visible only after onDataModelUpdated
 * has run.
 */
package com.albevan.vision.calibration;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.calibration.data.serialization.CalibrationDataSerializer;
import com.albevan.vision.installation.data.InstallationDataStorage;
import com.albevan.vision.installation.data.InstallationDataStorageObserver;
import com.ur.urcap.api.domain.data.DataModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class CalibrationStorage implements InstallationDataStorageObserver {

    /**
     * Key in the installation DataModel that holds the String array of encoded calibrations.
     */
    public static final String CALIBRATIONS_KEY = "calibrations";

    private static final Logger LOGGER = LoggerFactory.getLogger(CalibrationStorage.class.getName());
    /**
     * getCalibrations returns this list itself, so callers that modify the returned list modify
     * the storage's contents.
     */
    private final ArrayList<CalibrationData> _calibrations;
    private final CalibrationDataSerializer _calibrationDataSerializer;
    private InstallationDataStorage _installationDataStorage;

    @Inject
    public CalibrationStorage(InstallationDataStorage installationDataStorage, CalibrationDataSerializer calibrationDataSerializer) {
        _installationDataStorage = installationDataStorage;
        _calibrationDataSerializer = calibrationDataSerializer;
        _calibrations = new ArrayList<CalibrationData>();
    }

    /**
     * Runs as an observer of the installation storage and replaces the list with whatever the new
     * data model holds.
     */
    @Override
    public void onDataModelUpdated() {
        loadCalibrations();
    }

    /**
     * Appends to the list and to the stored array without checking for an existing entry with the
     * same feature name, so duplicates are kept. For example, with two encoded strings stored,
     * copyOf grows the array to length 3 and the new string goes into index 2.
     */
    public void add(CalibrationData calibrationData) {
        _calibrations.add(calibrationData);
        DataModel dataModel = _installationDataStorage.getDataModel();
        String encodedCalibration = _calibrationDataSerializer.serialize(calibrationData);
        String[] encodedCalibrations = dataModel.get(CALIBRATIONS_KEY, new String[] {});
        if(encodedCalibrations.length == 0){
            encodedCalibrations = new String[] { encodedCalibration };
        }else{
            String[] newEncodedCalibrations = Arrays.copyOf(encodedCalibrations, encodedCalibrations.length + 1);
            newEncodedCalibrations[newEncodedCalibrations.length-1] = encodedCalibration;
            encodedCalibrations = newEncodedCalibrations;
        }
        // Writing the array back is the step that persists the new calibration in the
        // installation.
        dataModel.set(CALIBRATIONS_KEY, encodedCalibrations);
    }
    
    public List<CalibrationData> getCalibrations() {
        return _calibrations;
    }

    public boolean hasCalibrations(){
        return _calibrations.size() > 0;
    }

	/**
	 * Only the first calibration whose feature name matches is removed, because the loop breaks
	 * after it. When no name matches, the method returns false and leaves the data model
	 * untouched.
	 */
	public boolean deleteByName(String featureName) {
		boolean succeeded = false;
		Iterator<CalibrationData> calibrationsIterator = _calibrations.iterator();
		while (calibrationsIterator.hasNext()) {
			CalibrationData currentCalibration = calibrationsIterator.next();
			if (currentCalibration.getSnapshotPositionFeatureName().equals(featureName)) {
				calibrationsIterator.remove();
				succeeded = true;
				LOGGER.info(String.format("Calibration %s deleted", featureName));
				break;
			}
        }

		if (succeeded) {
			// The array is rebuilt from the list, so any entries that failed to decode during
			// loading are dropped from the data model as well.
			overwriteCalibrations(_calibrations);
		}
		return succeeded;
	}

    /**
     * Returns the first match in list order, or throws CalibrationNotFoundException when no name
     * matches.
     */
    public CalibrationData getByName(String featureName) throws CalibrationNotFoundException {
        if (_calibrations == null) {
            throw new CalibrationNotFoundException();
        }

	    for (CalibrationData currentCalibration : _calibrations) {
		    if (currentCalibration.getSnapshotPositionFeatureName().equals(featureName)) {
			    return currentCalibration;
		    }
	    }
	    throw new CalibrationNotFoundException();
    }

    private String[] getEncodedCalibrations(){
        DataModel dataModel = _installationDataStorage.getDataModel();
        return dataModel.get(CALIBRATIONS_KEY, new String[] {});
    }

    /**
     * Keeps the order of the stored array.
     */
    private List<CalibrationData> decodeCalibrations(String[] encodedCalibrations){
        List<CalibrationData> calibrations = Lists.newArrayList();
        for (String encodedCalibration : encodedCalibrations) {
            CalibrationData calibration = decodeCalibration(encodedCalibration);
            if (calibration != null) {
                calibrations.add(calibration);
            }
        }
        return calibrations;
    }

    /**
     * A string that fails to deserialize is logged and yields null. The null is skipped, so
     * the list holds only the entries that decoded.
     */
    private CalibrationData decodeCalibration(String encodedCalibration){
        CalibrationData calibration = null;
        try {
            calibration = _calibrationDataSerializer.deserialize(encodedCalibration);
        } catch (IOException ex) {
            LOGGER.error(ex.getMessage(), ex);
        } catch (ClassNotFoundException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        return calibration;
    }

    /**
     * Serializes each list entry in order into a new array that replaces the stored one; an empty
     * list stores an empty array.
     */
    private void overwriteCalibrations(List<CalibrationData> calibrations) {
        DataModel dataModel = _installationDataStorage.getDataModel();
        String[] encodedArray = new String[calibrations.size()];
        for (int i = 0; i < calibrations.size(); i++) {
            encodedArray[i] = _calibrationDataSerializer.serialize(calibrations.get(i));
        }
        dataModel.set(CALIBRATIONS_KEY, encodedArray);
    }

    /**
     * Clearing first keeps repeated update notifications from accumulating entries, and trimToSize
     * releases spare capacity after the reload.
     */
    private void loadCalibrations(){
        _calibrations.clear();
        String[] encodedCalibrations = getEncodedCalibrations();
        _calibrations.addAll(decodeCalibrations(encodedCalibrations));
        _calibrations.trimToSize();
    }
}
