/*
 * Wraps a folder view around a Swing panel and places it into the panel the framework supplies
 * when the UI is built.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.infra;

import com.albevan.gui.ur.polyscope.albevanFolder.AlbevanFolderProgramView;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import javax.swing.JPanel;

public class AlbevanFolderProgramViewProvider<T extends ProgramNodeContribution>
		implements SwingProgramNodeView<T>
{
	private final AlbevanFolderProgramView _view;

	public AlbevanFolderProgramViewProvider()
	{
		this(new JPanel());
	}

	public AlbevanFolderProgramViewProvider(JPanel jPanel)
	{
		_view = new AlbevanFolderProgramView(jPanel);
	}

	public AlbevanFolderProgramView getView()
	{
		return _view;
	}

	@Override
	public void buildUI(JPanel panel, ContributionProvider<T> provider)
	{
		// Copies the host panel's preferred size so the view asks for the same space as its host
		// before it is added.
		_view.setPreferredSize(panel.getPreferredSize());
		panel.add(_view);
	}
}
