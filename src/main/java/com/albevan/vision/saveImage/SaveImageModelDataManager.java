/*
 * Keeps a SaveImageData in memory and stores it in the node's DataModel as a one-element string
 * array made by the serializer. The constructor loads the model once, and loadModel reloads it
 * from the DataModel, replacing the cached instance. The getters read only the cached copy.
 * setSaveDirectory changes the cache and then writes the whole serialized model back as one step
 * recorded by the undo/redo manager.
 */
package com.albevan.vision.saveImage;

import com.google.inject.Inject;
import com.albevan.ur.Program;
import com.albevan.vision.saveImage.serialization.SaveImageDataSerializer;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

public class SaveImageModelDataManager
{
    private static final String KEY_MODEL = "saveImageModel";
    private final DataModel _dataModel;
    private final ProgramAPIProvider _programApiProvider;
    private final SaveImageDataSerializer _saveImageDataSerializer;
    private SaveImageData _model;
    
    @Inject
    public SaveImageModelDataManager(@Program DataModel dataModel, ProgramAPIProvider programApiProvider,
            SaveImageDataSerializer saveImageDataSerializer)
    {
        _dataModel = dataModel;
        _programApiProvider = programApiProvider;
        _saveImageDataSerializer = saveImageDataSerializer;
        loadModelFromDataModel();
    }

    /**
     * Returns the SaveImageData.
     *
     * @return
     */
    public SaveImageData getModel()
    {
        return _model;
    }

    /**
     * Loads and returns the SaveImageData.
     *
     * @return
     */
    public SaveImageData loadModel()
    {
        loadModelFromDataModel();
        return _model;
    }

    /**
     * Returns the save directory.
     *
     * @return
     */
    public String getSaveDirectory()
    {
        return _model.getSaveDirectory();
    }

    /**
     * Sets the save directory.
     *
     * @param saveDirectory
     */
    public void setSaveDirectory(String saveDirectory)
    {
        // The cache is updated before recording so that the recorded change serializes the new
        // value.
        _model.setSaveDirectory(saveDirectory);
        saveWithUndoRedoManager();
    }

    private void loadModelFromDataModel()
    {
        // An unset key returns the empty-array default. Both that and an empty stored string skip
        // the serializer and give a fresh model whose directory is null.
        String[] serializedModelArray = _dataModel.get(KEY_MODEL, new String[ 0 ]);
        if (serializedModelArray.length != 0 && !serializedModelArray[ 0 ].isEmpty())
        {
            String serializedModel = serializedModelArray[ 0 ];
            _model = _saveImageDataSerializer.deserialize(serializedModel);
        }
        else
        {
            this._model = new SaveImageData();
        }
    }

    private void saveWithUndoRedoManager()
    {
        UndoableChanges undoableChanges = new UndoableChanges()
        {
            @Override
            public void executeChanges()
            {
                saveModelToDataModel();
            }
        };

        // The undo/redo manager runs executeChanges while recording it, so the DataModel write
        // becomes a single undoable step.
        _programApiProvider.getProgramAPI().getUndoRedoManager().recordChanges(undoableChanges);
    }

    private void saveModelToDataModel()
    {
        String serializedModel = _saveImageDataSerializer.serialize(_model);
        // Wrapped in a one-element array because loading reads back only index 0.
        _dataModel.set(KEY_MODEL, new String[]{ serializedModel });
    }
}
