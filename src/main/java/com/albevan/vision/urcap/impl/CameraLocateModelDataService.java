/*
 * Keeps one camera-locate model for the program DataModel it is injected with. The model is stored
 * under a single key as a one-element string array holding the serialized CamLocateModelData, and
 * mirrored in _model. The constructor loads it, and save and delete change _model at once but
 * defer the DataModel write to the Swing event thread as an undoable change. The calibration
 * checks compare the model's stored checksum, camera distance and camera id against the
 * calibration it references. Acknowledgement flags on the model let each kind of mismatch be
 * accepted.
 */
package com.albevan.vision.urcap.impl;

import com.google.inject.Inject;
import com.albevan.camera.CachedCameraUniqueId;
import com.albevan.ur.Program;
import com.albevan.utils.UniqueRandomNumberProvider;
import com.albevan.vision.Utilities.Checksum;
import com.albevan.vision.calibration.CalibrationNotFoundException;
import com.albevan.vision.calibration.CalibrationStorage;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.teaching.data.serialization.CamLocateModelDataSerializer;
import com.albevan.vision.ur.FeatureUtils;
import com.albevan.vision.ur.features.FeatureNotFoundException;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.feature.FeaturePoint;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

import java.io.IOException;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data model saving functionality
 *
 */

public class CameraLocateModelDataService {
    private static final Logger LOGGER = LoggerFactory.getLogger(CameraLocateModelDataService.class.getName());

    /**
     * DataModel key whose value is a String array: one element holds the serialized model, and an
     * empty array means no model is stored.
     */
    private static final String KEY_MODEL = "model";

    /**
     * Combined with _uniqueVisionModelId to name the vision context; for example, id 42 gives
     * contextName-42.
     */
    private static final String CONTEXT_NAME_PREFIX = "contextName-";

    /**
     * Drawn once per instance and reused for every context name this instance assigns.
     */
    private final int _uniqueVisionModelId;

    private final CamLocateModelDataSerializer _camLocateModelDataSerializer;
    private final FeatureUtils _featureUtils;
    private final ProgramAPI _programApi;
    private final CalibrationStorage _calibrationStorage;
    private final CachedCameraUniqueId _cachedCameraUniqueId;

    /**
     * Null when nothing is stored, when the stored string is empty, when deserialization failed,
     * or after deleteModel().
     */
    private CamLocateModelData _model;
    private final DataModel _dataModel;

    @Inject
    public CameraLocateModelDataService(@Program final DataModel model,
                                        CamLocateModelDataSerializer camLocateModelDataSerializer,
                                        UniqueRandomNumberProvider uniqueRandomNumberProvider,
                                        FeatureUtils featureUtils,
                                        ProgramAPI programApi,
                                        CalibrationStorage calibrationStorage,
                                        CachedCameraUniqueId cachedCameraUniqueId) {
        _dataModel = model;
        _camLocateModelDataSerializer = camLocateModelDataSerializer;
        _uniqueVisionModelId = uniqueRandomNumberProvider.get();
        _featureUtils = featureUtils;
        _programApi = programApi;
        _calibrationStorage = calibrationStorage;
        _cachedCameraUniqueId = cachedCameraUniqueId;

        // Runs last because loading uses the serializer and the unique id set above.
        loadModel();
    }

    public boolean isModelDefined() {
        return _model != null;
    }

    public CamLocateModelData getModel() {
        return _model;
    }

    /**
     * Rereads the DataModel and replaces _model. It returns null in the same cases in which _model
     * is null.
     */
    public CamLocateModelData loadModel() {
        loadModelFromProgramDataModel();
        return _model;
    }

    /**
     * _model is replaced before the null check, so saving null clears the in-memory model but
     * leaves the stored string unchanged. A non-null model is given this instance's context name,
     * serialized, and written later on the Swing thread.
     */
    public void saveModel(final CamLocateModelData modelData) {
        _model = modelData;

        if (modelData == null) {
            LOGGER.error("visionModel is null");
            return;
        }

        _model.getVisionContext().setContextName(
                CameraLocateModelDataService.CONTEXT_NAME_PREFIX + _uniqueVisionModelId);

        final String model = _camLocateModelDataSerializer.serialize(_model);
        saveModelToDataModelWithUndoRedoManager(model);
    }

    /**
     * The DataModel entry is cleared later on the Swing thread, but _model is already null when
     * this returns.
     */
    public void deleteModel() {
        deleteModelFromDataModelWithUndoRedoManager();
        _model = null;
    }

    public int getUniqueVisionModelId() {
        return _uniqueVisionModelId;
    }

    /**
     * A calibration embedded in a legacy model takes priority. Otherwise the calibration is looked
     * up by the model's calibration feature name, and a null or empty name gives null. A defined
     * model is required, since _model is dereferenced.
     */
    public CalibrationData getCalibration() throws CalibrationNotFoundException {
        if (_model.hasLegacyEmbeddedCalibration()) {
            return _model.getLegacyEmbeddedCalibration();
        }

        if (_model.getCalibrationFeatureName() != null && !_model.getCalibrationFeatureName().isEmpty()) {
            return _calibrationStorage.getByName(_model.getCalibrationFeatureName());
        } else {
            return null;
        }
    }

    public boolean hasCalibrations() {
        return _calibrationStorage.hasCalibrations();
    }

    /**
     * Returns true only when a model and its calibration exist and each detected problem is
     * acknowledged. The checks run in order: camera id mismatch, camera distance change, then
     * checksum change. The first unacknowledged problem returns false at once, without saving.
     * Flags whose condition no longer holds are cleared, and the model is saved once at the end.
     * For example, if the distance is unchanged with its flag set and the checksum changed
     * unacknowledged, the distance flag is cleared in memory only, then false is returned.
     */
    public boolean validateCalibrationAndUpdateAcknowledgeFlags() {
        if (!isModelDefined()) {
            return false;
        }

        final CalibrationData calibration;
        try {
            calibration = getCalibration();
        } catch (CalibrationNotFoundException exception) {
            return false;
        }

        if (calibration == null) {
            return false;
        }

        boolean isModelMustBeSaved = false;
        if (isInvalidCalibrationFound(calibration)) {
            if (!_model.isInvalidCalibrationAcknowledged()) {
                return false;
            }
        } else {
            if (_model.isInvalidCalibrationAcknowledged()) { // if the calibration is valid, update the suppress flag
                _model.setInvalidCalibrationAcknowledged(false);
                isModelMustBeSaved = true;
            }
        }

        if (hasCameraDistanceChanged(calibration)) {
            if (!_model.isDistanceCameraWorkplaneChangedAcknowledged()) {
                return false;
            }
        } else {
            if (_model.isDistanceCameraWorkplaneChangedAcknowledged()) { // if the camera distance hasn't changed, update the suppress flag
                _model.setDistanceCameraWorkplaneChangedAcknowledged(false);
                isModelMustBeSaved = true;
            }
        }

        if (hasCalibrationChanged(calibration)) {
            if (!_model.isCalibrationChangedAcknowledged()) {
                return false;
            }
        } else {
            if (_model.isCalibrationChangedAcknowledged()) { // if the calibration hasn't changed, update the suppress flag
                _model.setCalibrationChangedAcknowledged(false);
                isModelMustBeSaved = true;
            }
        }

        if (isModelMustBeSaved) {
            saveModel(_model);
        }

        return true;
    }

    /**
     * Each of the six public checks looks up the calibration and returns false if it is not found,
     * then delegates to its private overload. The Just variants additionally require the matching
     * acknowledgement flag to be unset.
     */
    public boolean hasCalibrationJustChanged() {
        final CalibrationData calibration;
        try {
            calibration = getCalibration();
        } catch (CalibrationNotFoundException exception) {
            return false;
        }

        return hasCalibrationJustChanged(calibration);
    }

    public boolean hasCameraDistanceJustChanged() {
        final CalibrationData calibration;
        try {
            calibration = getCalibration();
        } catch (CalibrationNotFoundException exception) {
            return false;
        }

        return hasCameraDistanceJustChanged(calibration);
    }

    public boolean isInvalidCalibrationJustFound() {
        final CalibrationData calibration;
        try {
            calibration = getCalibration();
        } catch (CalibrationNotFoundException exception) {
            return false;
        }

        return isInvalidCalibrationJustFound(calibration);
    }

    public boolean hasCalibrationChanged() {
        final CalibrationData calibration;
        try {
            calibration = getCalibration();
        } catch (CalibrationNotFoundException exception) {
            return false;
        }

        return hasCalibrationChanged(calibration);
    }

    public boolean hasCameraDistanceChanged() {
        final CalibrationData calibration;
        try {
            calibration = getCalibration();
        } catch (CalibrationNotFoundException exception) {
            return false;
        }

        return hasCameraDistanceChanged(calibration);
    }

    public boolean isInvalidCalibrationFound() {
        final CalibrationData calibration;
        try {
            calibration = getCalibration();
        } catch (CalibrationNotFoundException exception) {
            return false;
        }

        return isInvalidCalibrationFound(calibration);
    }

    /**
     * Runs later on the Swing event thread inside UndoableChanges, so the undo/redo manager
     * records the write as an undoable step. The caller returns before the value is stored.
     */
    public void saveModelToDataModelWithUndoRedoManager(final String model) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                UndoableChanges undoableChanges = new UndoableChanges() {
                    @Override
                    public void executeChanges() {
                        _dataModel.set(CameraLocateModelDataService.KEY_MODEL, new String[]{model});
                    }
                };
                _programApi.getUndoRedoManager().recordChanges(undoableChanges);
            }
        });
    }

    /**
     * Resolves the model's calibration feature name to a defined feature point and turns a null
     * result into FeatureNotFoundException.
     */
    public FeaturePoint getTeachingFeaturePoint() throws FeatureNotFoundException {
        final FeaturePoint featurePoint = _featureUtils.getDefinedFeaturePoint(_model.getCalibrationFeatureName());
        if (featurePoint == null) {
            throw new FeatureNotFoundException();
        }

        return featurePoint;
    }

    /**
     * Stores an empty array, which loadModelFromProgramDataModel reads as no model.
     */
    private void deleteModelFromDataModelWithUndoRedoManager() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                UndoableChanges undoableChanges = new UndoableChanges() {
                    @Override
                    public void executeChanges() {
                        _dataModel.set(CameraLocateModelDataService.KEY_MODEL, new String[0]);
                    }
                };
                _programApi.getUndoRedoManager().recordChanges(undoableChanges);
            }
        });

    }

    /**
     * Clears _model first so every early return leaves it null, and reads only the first array
     * element. After deserialization, the context name is overwritten with this instance's prefix
     * and id, whatever name was stored.
     */
    private void loadModelFromProgramDataModel() {
        _model = null;
        final String[] visionModelsSerialized = _dataModel.get(CameraLocateModelDataService.KEY_MODEL, new String[0]);
        if (visionModelsSerialized.length == 0) {
            return;
        }

        final String visionModelSerialized = visionModelsSerialized[0];
        if (visionModelSerialized.isEmpty()) {
            return;
        }

        try {
            _model = _camLocateModelDataSerializer.deserialize(visionModelSerialized);
        } catch (IOException ex) {
            CameraLocateModelDataService.LOGGER.error("failed to load vision model", ex);
            return;
        } catch (ClassNotFoundException ex) {
            CameraLocateModelDataService.LOGGER.error("failed to load vision model", ex);
            return;
        }

        _model.getVisionContext().setContextName(CameraLocateModelDataService.CONTEXT_NAME_PREFIX + _uniqueVisionModelId);
    }

    /**
     * Returns false when the model's stored checksum is invalid, because there is then nothing to
     * compare against.
     */
    private boolean hasCalibrationChanged(CalibrationData calibration) {
        final Checksum camLocateChecksum = _model.getCalibrationChecksum();

        return calibration != null && camLocateChecksum.isValid() && !camLocateChecksum.equals(calibration.getChecksum());
    }

    /**
     * Reports a change only when both the calibration and the model hold a valid distance.
     * Otherwise the result stays false.
     */
    private boolean hasCameraDistanceChanged(CalibrationData calibration) {
        boolean hasCameraDistanceChanged = false;
        if (calibration != null && calibration.isDistanceCameraWorkplaneValid() && _model.isDistanceCameraWorkPlaneInCalibrationValid()) {
            hasCameraDistanceChanged = calibration.getDistanceCameraWorkPlane() != _model.getDistanceCameraWorkPlaneInCalibration();
        }

        return hasCameraDistanceChanged;
    }

    /**
     * The calibration is invalid when the cached camera id check rejects its camera id.
     */
    private boolean isInvalidCalibrationFound(CalibrationData calibration) {
        return calibration != null && !_cachedCameraUniqueId.isEqualsOrNotSet(calibration.getUniqueCameraID());
    }

    /**
     * A change is reported only while it is detected and not yet acknowledged.
     */
    private boolean hasCalibrationJustChanged(CalibrationData calibration) {
        return hasCalibrationChanged(calibration) && !_model.isCalibrationChangedAcknowledged();
    }

    private boolean hasCameraDistanceJustChanged(CalibrationData calibration) {
        return hasCameraDistanceChanged(calibration) && !_model.isDistanceCameraWorkplaneChangedAcknowledged();
    }

    private boolean isInvalidCalibrationJustFound(CalibrationData calibration) {
        return isInvalidCalibrationFound(calibration) && !_model.isInvalidCalibrationAcknowledged();
    }
}
