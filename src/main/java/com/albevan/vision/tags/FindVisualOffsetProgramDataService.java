/*
 * Keeps one FindVisualOffsetData for a program node, serialized into the node's data model as one
 * string under tagModel. The constructor reads that string at once, so getModel is null until
 * something has been saved. setModel caches the new model at once and records the serialized write
 * with the undo/redo manager. getModelFromInstallation resolves the cached feature name against
 * the installation tag storage.
 */
package com.albevan.vision.tags;

import com.google.inject.Inject;
import com.albevan.ur.Program;
import com.albevan.vision.tags.serialization.program.locate.FindVisualOffsetDataSerializer;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

public class FindVisualOffsetProgramDataService {
    private static final String KEY_MODEL = "tagModel";

    private final DataModel _dataModel;
    private final ProgramAPIProvider _programApiProvider;
    private final FindVisualOffsetDataSerializer _findVisualOffsetDataSerializer;
    private final InstallationTagDataStorage _installationTagDataStorage;
    private FindVisualOffsetData _model;

    @Inject
    public FindVisualOffsetProgramDataService(@Program DataModel dataModel, ProgramAPIProvider programApiProvider,
                                               FindVisualOffsetDataSerializer findVisualOffsetDataSerializer, InstallationTagDataStorage installationTagDataStorage) {
        _dataModel = dataModel;
        _programApiProvider = programApiProvider;
        _findVisualOffsetDataSerializer = findVisualOffsetDataSerializer;
        _installationTagDataStorage = installationTagDataStorage;

        // Loading at construction means getModel needs no separate load call; an absent or empty
        // entry leaves _model null.
        loadModel();
    }

    public FindVisualOffsetData getModel() {
        return _model;
    }

    public InstallationTagData getModelFromInstallation() throws TagNotFoundException {
        return getModelFromInstallationDataModel();
    }

    /**
     * Discards the cached model and rebuilds it from the data model, the only way to resync after
     * an undo.
     */
    public FindVisualOffsetData loadModel() {
        loadModelFromProgramDataModel();
        return _model;
    }

    public void setModel(FindVisualOffsetData tagData) {
        // Assigned outside the undoable change, so an undo restores the stored string but not this
        // cached field.
        _model = tagData;
        saveWithUndoRedoManager(tagData);
    }

    private InstallationTagData getModelFromInstallationDataModel() throws TagNotFoundException {
        // Needs a non-null _model; with no stored model this throws NullPointerException rather
        // than TagNotFoundException.
        return _installationTagDataStorage.getByName(_model.getFeatureName());
    }

    private void saveWithUndoRedoManager(final FindVisualOffsetData tagData) {
        UndoableChanges undoableChanges = new UndoableChanges() {
            public void executeChanges() {
                saveModelToProgramDataModel(tagData);
            }
        };

        // Wrapping the set call in executeChanges makes the manager record it as one undoable
        // step.
        _programApiProvider.getProgramAPI().getUndoRedoManager().recordChanges(undoableChanges);
    }

    private void saveModelToProgramDataModel(final FindVisualOffsetData tagData) {
        String serializedModel = _findVisualOffsetDataSerializer.serialize(tagData);
        // Single-element array; only index 0 is ever read back.
        _dataModel.set(KEY_MODEL, new String[]{serializedModel});
    }

    private void loadModelFromProgramDataModel() {
        // Nulling first keeps a missing or blank entry from leaving an older model in the cache.
        _model = null;

        String[] serializedModelArray = _dataModel.get(KEY_MODEL, new String[0]);

        if (serializedModelArray.length == 0) {
            return;
        }

        // A blank string counts as no model and is not passed to the serializer.
        if (serializedModelArray[0].isEmpty()) {
            return;
        }

        String serializedModel = serializedModelArray[0];
        _model = _findVisualOffsetDataSerializer.deserialize(serializedModel);
    }
}
