/*
 * Swing view for the vision installation node. It holds the host panel given by buildUI and keeps
 * one installation panel docked at its top, which setInstallationView swaps for the controller's
 * tab panel.
 */
package com.albevan.vision.urcap.impl;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeView;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

@Singleton
public class VisionInstallationNodeView extends JComponent
		implements SwingInstallationNodeView<VisionInstallationNodeContribution>
{
	/**
	 * Host panel supplied by buildUI; setInstallationView needs it to be set first.
	 */
	private JPanel _urJPanel;
	private JPanel _installationView;

	@Inject
	public VisionInstallationNodeView()
	{
		// A placeholder panel, so buildUI always has something to add and setInstallationView has
		// something to remove.
		_installationView = new JPanel();
	}

	@Override
	public void buildUI(JPanel jPanel, final VisionInstallationNodeContribution contribution)
	{
		_urJPanel = jPanel;
		_urJPanel.setLayout(new BorderLayout());
		_urJPanel.add(_installationView, BorderLayout.NORTH);
	}

	public void setInstallationView(JPanel installationView)
	{
		// The previous panel is removed before the new one is added, so the north area holds one
		// panel.
		_urJPanel.remove(_installationView);
		_installationView = installationView;
		_urJPanel.add(_installationView, BorderLayout.NORTH);
	}
}
