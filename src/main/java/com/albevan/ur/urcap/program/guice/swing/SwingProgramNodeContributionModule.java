package com.albevan.ur.urcap.program.guice.swing;

import com.google.inject.AbstractModule;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.UserInterfaceAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.program.ProgramModel;

/**
 * Base module of a program node's child injector. It binds the host objects of that node as
 * instances. Guice drops a subclass binding that repeats one of these with the same instance.
 */
public class SwingProgramNodeContributionModule extends AbstractModule {
    protected final ProgramAPIProvider _programAPIProvider;
    protected final DataModel _dataModel;

    public SwingProgramNodeContributionModule(ProgramAPIProvider programAPIProvider, DataModel dataModel) {
        _programAPIProvider = programAPIProvider;
        _dataModel = dataModel;
    }

    @Override
    protected void configure() {
        ProgramAPI programApi = _programAPIProvider.getProgramAPI();
        bind(ProgramAPIProvider.class).toInstance(_programAPIProvider);
        bind(ProgramAPI.class).toInstance(programApi);
        bind(ProgramModel.class).toInstance(programApi.getProgramModel());
        bind(UserInterfaceAPI.class).toInstance(_programAPIProvider.getUserInterfaceAPI());
        bind(DataModel.class).toInstance(_dataModel);
    }
}
