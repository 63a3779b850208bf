/*
 * Folder model backed by a URCap data model. The id is read and written under one key, and the
 * title is only read under another. Each read falls back to a class default when no value is
 * stored under its key.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.model;

import com.google.inject.Inject;
import com.albevan.robot.core.feature.albevanFolder.model.AlbevanFolderModel;
import com.ur.urcap.api.domain.data.DataModel;

public class UrAlbevanFolderModel implements AlbevanFolderModel {
    private static final String TITLE_KEY = "TitleKey";
    private static final String ID_KEY = "IdKey";
    private static final String DEFAULT_TITLE_VALUE = "AlbevanFolder";
    private static final String DEFAULT_ID_VALUE = "";

    private final DataModel _dataModel;

    @Inject
    public UrAlbevanFolderModel(DataModel dataModel) {
        _dataModel = dataModel;
    }

    @Override
    public String getId() {
        return _dataModel.get(ID_KEY, DEFAULT_ID_VALUE);
    }

    @Override
    public void setId(String id) {
        _dataModel.set(ID_KEY, id);
    }

    @Override
    public String getTitle() {
        // This class never writes TitleKey, so the title comes back as the default unless
        // something else has stored a value under that key.
        return _dataModel.get(TITLE_KEY, DEFAULT_TITLE_VALUE);
    }
}
