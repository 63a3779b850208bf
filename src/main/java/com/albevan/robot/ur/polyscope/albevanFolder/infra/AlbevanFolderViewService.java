/*
 * Maps folder ids to the Swing panels shown inside folder nodes. An unknown id gets a fresh empty
 * panel on every call, and that panel is not stored. Registering the same id again replaces the
 * earlier panel.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.infra;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class AlbevanFolderViewService
{
	private final Map<String, JPanel> _viewContentForNodeId = new HashMap<>();

	public JPanel getViewContent(String nodeId)
	{
		if (_viewContentForNodeId.containsKey(nodeId))
		{
			return _viewContentForNodeId.get(nodeId);
		}
		return new JPanel();
	}

	public void registerViewContentForId(String nodeId, JPanel viewContent)
	{
		_viewContentForNodeId.put(nodeId, viewContent);
	}
}
