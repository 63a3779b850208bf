package com.albevan.ur.urcap.program.guice.swing;

import com.google.inject.Injector;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;
import com.ur.urcap.api.domain.data.DataModel;

/**
 * Program node service whose view comes from the application injector and whose contribution
 * comes from a child injector made for each node. Subclasses give the id and title, and may
 * override creation to use their own module.
 *
 * @param <C> the contribution type
 * @param <V> the view type
 */
public abstract class GuiceSwingProgramNodeService<C extends ProgramNodeContribution, V extends SwingProgramNodeView<C>>
        implements SwingProgramNodeService<C, V> {
    private final Injector _injector;
    private final Class<C> _contributionClass;
    private final Class<V> _viewClass;

    public GuiceSwingProgramNodeService(Injector injector, Class<C> contributionClass, Class<V> viewClass) {
        _injector = injector;
        _contributionClass = contributionClass;
        _viewClass = viewClass;
    }

    /**
     * Keeps the host's defaults.
     */
    @Override
    public void configureContribution(ContributionConfiguration configuration) {
    }

    @Override
    public V createView(ViewAPIProvider apiProvider) {
        return _injector.getInstance(_viewClass);
    }

    @Override
    public C createNode(ProgramAPIProvider apiProvider, V view, DataModel model, CreationContext context) {
        Injector nodeInjector = _injector.createChildInjector(new SwingProgramNodeContributionModule(apiProvider, model));
        return nodeInjector.getInstance(_contributionClass);
    }
}
