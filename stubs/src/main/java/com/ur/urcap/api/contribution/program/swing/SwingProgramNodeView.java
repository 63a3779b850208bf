// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.contribution.program.swing;

import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.ProgramNodeContribution;

import javax.swing.JPanel;

public interface SwingProgramNodeView<C extends ProgramNodeContribution> {
    void buildUI(JPanel panel, ContributionProvider<C> provider);
}
