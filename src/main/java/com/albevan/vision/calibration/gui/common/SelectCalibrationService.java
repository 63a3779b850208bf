/*
 * Backs the selection grid. It reads calibrations from CalibrationsProvider and judges each one
 * against the robot's defined feature points and the cached camera ID. It adds or removes a
 * calibration together with a feature of the same name. Refresh, add and delete each start a new
 * thread that does the work and then calls onCalibrationUpdated on every observer from that
 * thread, so observers receive calls off the caller's thread.
 */
package com.albevan.vision.calibration.gui.common;

import com.google.inject.Inject;
import com.albevan.camera.CachedCameraUniqueId;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.vision.base.BaseService;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.calibration.CalibrationStorage;
import com.albevan.vision.calibration.CalibrationsProvider;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.tags.TagsDataProvider;
import com.albevan.vision.ur.FeatureUtils;
import com.albevan.vision.ur.features.PoseImpl;
import com.ur.urcap.api.domain.feature.FeatureNotFoundException;
import com.ur.urcap.api.domain.feature.FeaturePoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectCalibrationService<TObserver extends SelectCalibrationServiceObserver> extends BaseService<TObserver> {
    private final CalibrationsProvider _calibrationsProvider;
    private final FeatureUtils _featureUtils;
    private final TagsDataProvider _tagsDataProvider;
    private final CachedCameraUniqueId _cachedCameraUniqueId;

    /**
     * UNDEFINED_FEATURE covers both a missing feature point and a missing stored calibration;
     * CAMERA_MISMATCH means the stored camera ID was rejected by the cached one.
     */
    public enum CalibrationStatus {VALID, UNDEFINED_FEATURE, CAMERA_MISMATCH}

    @Inject
    public SelectCalibrationService(
        CalibrationsProvider calibrationProvider,
        TagsDataProvider tagsDataProvider,
        FeatureUtils featureUtils,
        CachedCameraUniqueId cachedCameraUniqueId) {
        _calibrationsProvider = calibrationProvider;
        _featureUtils = featureUtils;
        _tagsDataProvider = tagsDataProvider;
        _cachedCameraUniqueId = cachedCameraUniqueId;
    }

    /*
    * Notifies the observers on a separate thread that the calibrations were updated.
    */
    public void updateCalibrationsAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                notifyCalibrationUpdated();
            }
        }).start();
    }

    public boolean isCalibrationValid(String calibrationFeatureName) {
        return getCalibrationStatus(calibrationFeatureName) == CalibrationStatus.VALID;
    }

    /**
     * Checks in order: the name must be a defined feature point, a calibration of that name must
     * be in storage, and isEqualsOrNotSet must accept its stored camera ID. For example, a defined
     * feature whose stored calibration holds camera "A" while the cache rejects "A" gives
     * CAMERA_MISMATCH.
     */
    public CalibrationStatus getCalibrationStatus(String calibrationFeatureName) {
        CalibrationStorage calibrationStorage = _calibrationsProvider.getCalibrationStorage();

        if (!getDefinedFeaturesNames().contains(calibrationFeatureName)) {
            return CalibrationStatus.UNDEFINED_FEATURE;
        }

        try {
            CalibrationData calibrationData = calibrationStorage.getByName(calibrationFeatureName);

            if (!_cachedCameraUniqueId.isEqualsOrNotSet(calibrationData.getUniqueCameraID())) {
                return CalibrationStatus.CAMERA_MISMATCH;
            }
        } catch (CalibrationNotFoundException exception) {
            // A missing stored calibration is logged and reported as a status instead of being
            // thrown to the caller.
            getLogger().error(exception.getMessage());
            return CalibrationStatus.UNDEFINED_FEATURE;
        }

        return CalibrationStatus.VALID;
    }

    public void addCalibrationAsync(final CalibrationData calibrationData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Creates the feature at the zero pose, then stores the calibration, then
                // notifies; an exception in either step ends the thread before observers are told.
                addFeature(calibrationData.getSnapshotPositionFeatureName(), AlbevanPose.zero());
                getCalibrationProvider().getCalibrationStorage().add(calibrationData);
                notifyCalibrationUpdated();
            }
        }).start();
    }

    public void deleteCalibrationByNameAsync(final String snapshotPositionFeatureName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A missing feature is only logged, so the stored calibration is still deleted and
                // observers still notified.
                removeFeatureIfAddedByUrcap(snapshotPositionFeatureName);
                getCalibrationProvider().getCalibrationStorage().deleteByName(snapshotPositionFeatureName);
                notifyCalibrationUpdated();
            }
        }).start();
    }

    public List<CalibrationData> getCalibrations() {
        // Returns whatever the provider holds, including calibrations whose status is not VALID.
        return _calibrationsProvider.get();
    }

    protected CalibrationsProvider getCalibrationProvider() {
        return _calibrationsProvider;
    }

    private void notifyCalibrationUpdated() {
        for (SelectCalibrationServiceObserver observer : getObservers()) {
            observer.onCalibrationUpdated();
        }
    }

    private ArrayList<String> getDefinedFeaturesNames() {
        Collection<FeaturePoint> definedFeatures = _featureUtils.getDefinedFeaturePoints();
        // The cast requires FeatureUtils to return an ArrayList; any other List type throws
        // ClassCastException.
        return (ArrayList<String>)_featureUtils.getFeatureNames(definedFeatures);
    }

    private void addFeature(String featureName, AlbevanPose featurePose) {
        _featureUtils.addFeature(featureName, new PoseImpl(featurePose));
    }

    private void removeFeatureIfAddedByUrcap(String featureName) {
        try {
            _featureUtils.removeFeature(featureName);
        } catch (FeatureNotFoundException exception) {
            // Logged at info level because deleting a calibration whose feature does not exist is
            // an expected case here.
            getLogger().info(
                String.format("No wrist camera feature named %s was found to delete.", featureName),
                exception);
        }
    }
}
