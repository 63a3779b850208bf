/*
 * Split menu button for choosing a clearance type. It has a main button, an arrow popup button and
 * a two-item popup, oriented west with the popup opening perpendicular, and each part gets its
 * icon once both items exist.
 */
package com.albevan.teaching.wizard.common.view.TeachCollisionDetection;

import com.albevan.vision.gui.button.MenuToolButton;
import com.albevan.vision.gui.button.RQProtectedMenuToolButton;
import com.albevan.vision.gui.resources.icons.ToolbarPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;

import javax.swing.JMenuItem;

public class CollisionMenuToolButton extends RQProtectedMenuToolButton{

	/**
	 * Popup positions: the item passed to the constructor is index 0, and the one added in
	 * setupButton is index 1.
	 */
	public static final int DRAW_MENU_INDEX_OBJECT_CLEARANCE = 0;
	public static final int DRAW_MENU_INDEX_GRIPPER_CLEARANCE = 1;

	public CollisionMenuToolButton() {
		super(MenuToolButton.Orientation.WEST, new JMenuItem(""));
		setupButton();
	}

	private void setupButton() {
		// Adds the second entry; the getPopupMenuItem call with index 1 below depends on this
		// running first.
		addPopupMenuItem("");
		setPopupMenuOrientation(MenuToolButton.PopupMenuOrientation.PERPENDICULAR);
		ResourceManager.formatButton(getPopupButton(), ToolbarPathSets.ARROW);
		// The main button starts with the object-clearance icon, matching item 0.
		ResourceManager.formatButton(getMainButton(), ToolbarPathSets.OBJECT_CLEARANCE);
		ResourceManager.formatButton(getPopupMenuItem(DRAW_MENU_INDEX_OBJECT_CLEARANCE), ToolbarPathSets.OBJECT_CLEARANCE);
		ResourceManager.formatButton(getPopupMenuItem(DRAW_MENU_INDEX_GRIPPER_CLEARANCE), ToolbarPathSets.GRIPPER_CLEARANCE);
	}
}
