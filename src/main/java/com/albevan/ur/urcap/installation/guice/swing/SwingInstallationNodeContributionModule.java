package com.albevan.ur.urcap.installation.guice.swing;

import com.google.inject.AbstractModule;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;

/**
 * Base module of an installation node's child injector. It binds only the API provider and the
 * plain DataModel, so subclasses may bind the objects they read from them.
 */
public class SwingInstallationNodeContributionModule extends AbstractModule {
    protected final InstallationAPIProvider _installationAPIProvider;
    protected final DataModel _dataModel;

    public SwingInstallationNodeContributionModule(InstallationAPIProvider installationAPIProvider, DataModel dataModel) {
        _installationAPIProvider = installationAPIProvider;
        _dataModel = dataModel;
    }

    @Override
    protected void configure() {
        bind(InstallationAPIProvider.class).toInstance(_installationAPIProvider);
        bind(DataModel.class).toInstance(_dataModel);
    }
}
