// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.contribution.program.swing;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.URCapProgramNodeService;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;

public interface SwingProgramNodeService<C extends ProgramNodeContribution, V extends SwingProgramNodeView<C>> extends URCapProgramNodeService {
    void configureContribution(ContributionConfiguration configuration);

    V createView(ViewAPIProvider apiProvider);

    C createNode(ProgramAPIProvider apiProvider, V view, DataModel model, CreationContext context);
}
