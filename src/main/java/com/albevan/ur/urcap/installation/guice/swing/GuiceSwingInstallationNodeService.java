package com.albevan.ur.urcap.installation.guice.swing;

import com.google.inject.Injector;
import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeView;
import com.ur.urcap.api.domain.data.DataModel;

/**
 * Installation node service whose view comes from the application injector and whose contribution
 * comes from a child injector made for each installation. Subclasses give the title, and may
 * override creation to use their own module.
 *
 * @param <C> the contribution type
 * @param <V> the view type
 */
public abstract class GuiceSwingInstallationNodeService<C extends InstallationNodeContribution, V extends SwingInstallationNodeView<C>>
        implements SwingInstallationNodeService<C, V> {
    private final Injector _injector;
    private final Class<C> _contributionClass;
    private final Class<V> _viewClass;

    public GuiceSwingInstallationNodeService(Injector injector, Class<C> contributionClass, Class<V> viewClass) {
        _injector = injector;
        _contributionClass = contributionClass;
        _viewClass = viewClass;
    }

    @Override
    public V createView(ViewAPIProvider apiProvider) {
        return _injector.getInstance(_viewClass);
    }

    @Override
    public C createInstallationNode(InstallationAPIProvider apiProvider, V view, DataModel model, CreationContext context) {
        Injector installationInjector = _injector.createChildInjector(new SwingInstallationNodeContributionModule(apiProvider, model));
        return installationInjector.getInstance(_contributionClass);
    }
}
