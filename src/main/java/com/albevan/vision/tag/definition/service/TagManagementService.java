/*
 * Guice singleton that keeps installation tags and the robot features backing them in step and
 * tells observers when the tag list changes. Adding, copying, replacing and deleting each start a
 * new thread. That thread first adds, updates or removes the feature through FeatureUtils, then
 * changes the storage obtained from _tagsDataProvider, and finally passes _tagsDataProvider.get()
 * to every observer. The threads have no ordering between them, so two quick calls may finish in
 * either order. The validation methods compare a tag's feature name with the defined feature
 * points, and a calibration name with the calibrations' snapshot position features plus a camera
 * ID check.
 */
package com.albevan.vision.tag.definition.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.camera.CachedCameraUniqueId;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.vision.base.BaseService;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.calibration.CalibrationStorage;
import com.albevan.vision.calibration.CalibrationsProvider;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.InstallationTagDataStorage;
import com.albevan.vision.tags.TagNotFoundException;
import com.albevan.vision.tags.TagsDataProvider;
import com.albevan.vision.ur.FeatureUtils;
import com.albevan.vision.ur.features.PoseImpl;
import com.ur.urcap.api.domain.feature.FeatureNotFoundException;
import com.ur.urcap.api.domain.feature.FeaturePoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class TagManagementService extends BaseService<TagManagementServiceObserver> {
    private static final Logger LOGGER = LoggerFactory.getLogger(TagManagementService.class.getName());

    private final TagsDataProvider _tagsDataProvider;
    private final FeatureUtils _featureUtils;
    private final CalibrationsProvider _calibrationsProvider;
    private final InstallationTagDataStorage _installationTagDataStorage;
    private final CachedCameraUniqueId _cachedCameraUniqueId;

    @Inject
    public TagManagementService(TagsDataProvider tagsDataProvider,
                                CalibrationsProvider calibrationsProvider,
                                InstallationTagDataStorage installationTagDataStorage,
                                FeatureUtils featureUtils,
                                CachedCameraUniqueId cachedCameraUniqueId) {
        _tagsDataProvider = tagsDataProvider;
        _calibrationsProvider = calibrationsProvider;
        _installationTagDataStorage = installationTagDataStorage;
        _featureUtils = featureUtils;
        _cachedCameraUniqueId = cachedCameraUniqueId;
    }

    /**
     * Reads from the injected storage directly, while the mutating methods go through
     * _tagsDataProvider.getInstallationTagDataStorage().
     */
    public List<InstallationTagData> getTags() {
        return _installationTagDataStorage.getTagsData();
    }

    public void reloadTagsFromDataModel() {
        _tagsDataProvider.reloadTagsFromDataModel();
    }

    public void deleteTag(final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A missing feature is only logged, so the tag is still deleted from storage and
                // observers are still notified.
                removeFeatureIfAddedByUrcap(name);
                _tagsDataProvider.getInstallationTagDataStorage().deleteByName(name);
                notifyTagsUpdated(_tagsDataProvider.get());
            }
        }).start();
    }

    public void copyTag(String featureName, InstallationTagData installationTagData) {
        // The copy and the rename happen on the caller's thread before the worker starts. The new
        // feature is added under the new name with the copied pose.
        final InstallationTagData newInstallationTagData = new InstallationTagData(installationTagData);
        newInstallationTagData.setFeatureName(featureName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An exception from addFeature is not caught here, so it would skip both the
                // storage add and the notification on this thread.
                addFeature(newInstallationTagData.getFeatureName(), newInstallationTagData.getFeaturePose());
                _tagsDataProvider.getInstallationTagDataStorage().add(newInstallationTagData);
                notifyTagsUpdated(_tagsDataProvider.get());
            }
        }).start();
    }

    public void replaceTag(final InstallationTagData tagData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If no feature of that name exists, this is logged and the stored tag is still
                // replaced by name.
                updateFeatureIfAddedByUrcap(tagData.getFeatureName(), tagData.getFeaturePose());
                _tagsDataProvider.getInstallationTagDataStorage().replaceByName(tagData);
                notifyTagsUpdated(_tagsDataProvider.get());
            }
        }).start();
    }

    public boolean isACalibrationDefined() {
        return _calibrationsProvider.hasCalibrations();
    }

    public void addTagAsync(final InstallationTagData tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same sequence as copyTag, but the caller's object is stored as it is, without a
                // copy.
                addFeature(tag.getFeatureName(), tag.getFeaturePose());
                _tagsDataProvider.getInstallationTagDataStorage().add(tag);
                notifyTagsUpdated(_tagsDataProvider.get());
            }
        }).start();
    }

    public void updateTagsAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the list from the injected storage, not _tagsDataProvider.get() as the
                // mutating methods do.
                notifyTagsUpdated(getTags());
            }
        }).start();
    }

    public boolean isTagValid(String tagFeatureName, String calibrationFeatureName) {
        // Short-circuit: the calibration is not looked up when the tag's feature name is not
        // defined.
        return isTagFeatureValid(tagFeatureName) && isTagCalibrationValid(calibrationFeatureName);
    }

    public boolean isTagAlreadyPresent(String tagFeatureName) {
        try {
            // A missing tag may show up as a thrown TagNotFoundException or as null; both give
            // false.
            InstallationTagData tagData = _tagsDataProvider.getInstallationTagDataStorage().getByName(tagFeatureName);
            return tagData != null;
        } catch (TagNotFoundException exception) {
            return false;
        }
    }

    public boolean isTagFeatureValid(String tagFeatureName) {
        ArrayList<String> definedFeaturesNames = getDefinedFeaturesNames();
        return definedFeaturesNames.contains(tagFeatureName);
    }

    /**
     * A name is valid when some calibration's snapshot position feature has that name and
     * isEqualsOrNotSet accepts its camera ID. If the lookup by name fails, this is logged and the
     * name is not valid.
     */
    public boolean isTagCalibrationValid(String calibrationFeatureName) {
        ArrayList<String> calibrationFeatureNames = getCalibrationFeaturesNames(_calibrationsProvider.get());
        CalibrationStorage calibrationStorage = _calibrationsProvider.getCalibrationStorage();
        boolean isValid = calibrationFeatureNames.contains(calibrationFeatureName);
        if (isValid) {
            try {
                CalibrationData calibrationData = calibrationStorage.getByName(calibrationFeatureName);
                // A calibration recorded with a different camera ID makes the name invalid, even
                // though the name matched.
                if (!_cachedCameraUniqueId.isEqualsOrNotSet(calibrationData.getUniqueCameraID())) {
                    isValid = false;
                }
            } catch (CalibrationNotFoundException exception) {
                getLogger().error(exception.getMessage());
                isValid = false;
            }
        }
        return isValid;
    }

    private void addFeature(String featureName, AlbevanPose featurePose) {
        _featureUtils.addFeature(featureName, new PoseImpl(featurePose));
    }

    private void removeFeatureIfAddedByUrcap(String featureName) {
        try {
            _featureUtils.removeFeature(featureName);
        } catch (FeatureNotFoundException exception) {
            LOGGER.info(String.format("No wrist camera feature named %s was found to delete.", featureName), exception);
        }
    }

    private void updateFeatureIfAddedByUrcap(String featureName, AlbevanPose featurePose) {
        try {
            _featureUtils.updateFeature(featureName, new PoseImpl(featurePose));
        } catch (FeatureNotFoundException exception) {
            LOGGER.info(String.format("No wrist camera feature named %s was found to update.", featureName), exception);
        }
    }

    private ArrayList<String> getDefinedFeaturesNames() {
        Collection<FeaturePoint> definedFeatures = _featureUtils.getDefinedFeaturePoints();
        // The cast needs getFeatureNames to return an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        return (ArrayList<String>) _featureUtils.getFeatureNames(definedFeatures);
    }

    /**
     * Gives one name per calibration, in list order, keeping duplicates; an empty list gives an
     * empty result.
     */
    private ArrayList<String> getCalibrationFeaturesNames(List<CalibrationData> calibrations) {
        ArrayList<String> calibrationFeaturesNames = new ArrayList<>();
        for (CalibrationData calibrationData : calibrations) {
            calibrationFeaturesNames.add(calibrationData.getSnapshotPositionFeatureName());
        }
        return calibrationFeaturesNames;
    }

    private void notifyTagsUpdated(List<InstallationTagData> validCalibrations) {
        // Observers are called one after another on the calling thread, which for the mutating
        // methods is the worker thread.
        for (TagManagementServiceObserver observer : getObservers()) {
            observer.onTagsUpdated(validCalibrations);
        }
    }
}
