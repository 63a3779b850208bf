/*
 * Guice module that wraps the given URCap data model in a folder model once, in the constructor,
 * and binds that model and the supplied view as fixed instances. Every injection from an injector
 * built on this module gets those same two objects.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.ioc;

import com.google.inject.AbstractModule;
import com.albevan.gui.ur.polyscope.albevanFolder.AlbevanFolderProgramView;
import com.albevan.robot.ur.polyscope.albevanFolder.model.UrAlbevanFolderModel;
import com.ur.urcap.api.domain.data.DataModel;

public class AlbevanFolderIocModule extends AbstractModule {
    private final UrAlbevanFolderModel _model;
    private final AlbevanFolderProgramView _view;

    public AlbevanFolderIocModule(DataModel dataModel, AlbevanFolderProgramView view) {
        _model = new UrAlbevanFolderModel(dataModel);
        _view = view;
    }

    @Override
    protected void configure() {
        bind(UrAlbevanFolderModel.class).toInstance(_model);
        bind(AlbevanFolderProgramView.class).toInstance(_view);
    }
}
