/*
 * Keeps one ApplyVisualOffsetData for a program node, stored as a single serialized string under
 * the key tagModel in the node's data model, and resolves its feature name to installation tag
 * data. The constructor loads at once, so getModel returns null for a node that has never been
 * saved. setModel updates the cached model immediately and writes the serialized form through the
 * undo/redo manager. getModelFromInstallation looks up the tag by the cached model's feature name.
 */
package com.albevan.vision.tags;

import com.google.inject.Inject;
import com.albevan.ur.Program;
import com.albevan.vision.tags.serialization.program.apply.ApplyVisualOffsetDataSerializer;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

public class ApplyVisualOffsetProgramDataService {
    private static final String KEY_MODEL = "tagModel";

    private final DataModel _dataModel;
    private final ProgramAPIProvider _programApiProvider;
    private final ApplyVisualOffsetDataSerializer _applyVisualOffsetDataSerializer;
    private final InstallationTagDataStorage _installationTagDataStorage;
    private ApplyVisualOffsetData _model;

    @Inject
    public ApplyVisualOffsetProgramDataService(@Program DataModel dataModel, ProgramAPIProvider programApiProvider,
                                               ApplyVisualOffsetDataSerializer applyVisualOffsetDataSerializer, InstallationTagDataStorage installationTagDataStorage) {
        _dataModel = dataModel;
        _programApiProvider = programApiProvider;
        _applyVisualOffsetDataSerializer = applyVisualOffsetDataSerializer;
        _installationTagDataStorage = installationTagDataStorage;

        // Loading here makes the cache reflect the stored data from construction onward; a missing
        // or empty entry leaves _model null.
        loadModel();
    }

    public ApplyVisualOffsetData getModel() {
        return _model;
    }

    public InstallationTagData getModelFromInstallation() throws TagNotFoundException {
        return getModelFromInstallationDataModel();
    }

    /**
     * Rereads the stored string and replaces whatever setModel had cached; the cache is refreshed
     * only here.
     */
    public ApplyVisualOffsetData loadModel() {
        loadModelFromProgramDataModel();
        return _model;
    }

    public void setModel(ApplyVisualOffsetData tagData) {
        // The cache is set outside the recorded change, so undoing that change does not roll back
        // _model until loadModel is called.
        _model = tagData;
        saveWithUndoRedoManager(tagData);
    }

    private InstallationTagData getModelFromInstallationDataModel() throws TagNotFoundException {
        // Requires a model: if nothing was stored and _model is null, this dereference throws
        // NullPointerException before any lookup.
        return _installationTagDataStorage.getByName(_model.getFeatureName());
    }

    private void saveWithUndoRedoManager(final ApplyVisualOffsetData tagData) {
        UndoableChanges undoableChanges = new UndoableChanges() {
            public void executeChanges() {
                saveModelToProgramDataModel(tagData);
            }
        };

        // The data-model write happens inside executeChanges, so the manager records it as one
        // undoable step.
        _programApiProvider.getProgramAPI().getUndoRedoManager().recordChanges(undoableChanges);
    }

    private void saveModelToProgramDataModel(final ApplyVisualOffsetData tagData) {
        String serializedModel = _applyVisualOffsetDataSerializer.serialize(tagData);
        // Written as a one-element array because the loader reads only index 0.
        _dataModel.set(KEY_MODEL, new String[]{serializedModel});
    }

    private void loadModelFromProgramDataModel() {
        // Cleared first so that an absent or empty entry yields null rather than a stale model.
        _model = null;

        String[] serializedModelArray = _dataModel.get(KEY_MODEL, new String[0]);

        if (serializedModelArray.length == 0) {
            return;
        }

        // An empty string is treated like no entry, so the serializer is never given one.
        if (serializedModelArray[0].isEmpty()) {
            return;
        }

        String serializedModel = serializedModelArray[0];
        _model = _applyVisualOffsetDataSerializer.deserialize(serializedModel);
    }
}
