/*
 * Toolbar menu button whose popup offers pen, eraser and rectangle-selection tools. The main
 * button and popup arrow get their icons, then each popup item is formatted by its index constant.
 */
package com.albevan.vision.gui.button;

import com.albevan.vision.gui.resources.icons.ToolbarPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;

import javax.swing.JMenuItem;

public class DrawMenuToolButton extends RQProtectedMenuToolButton
{
	public static final int DRAW_MENU_INDEX_PENCIL = 0;
	public static final int DRAW_MENU_INDEX_ERASER = 1;
	public static final int DRAW_MENU_INDEX_RECTANGLE = 2;

	public DrawMenuToolButton()
	{
		super(MenuToolButton.Orientation.WEST, new JMenuItem(""));
		setupButton();
	}

	private void setupButton()
	{
		// These two items follow the one passed to the superclass constructor, making the three
		// items that the index constants 0 to 2 refer to below.
		addPopupMenuItem("");
		addPopupMenuItem("");

		ResourceManager.formatButton(getPopupButton(), ToolbarPathSets.ARROW);

		ResourceManager.formatButton(getMainButton(), ToolbarPathSets.PEN);

		ResourceManager.formatButton(getPopupMenuItem(DRAW_MENU_INDEX_PENCIL), ToolbarPathSets.PEN);
		ResourceManager.formatButton(getPopupMenuItem(DRAW_MENU_INDEX_ERASER), ToolbarPathSets.ERASER);
		ResourceManager.formatButton(getPopupMenuItem(DRAW_MENU_INDEX_RECTANGLE), ToolbarPathSets.RECTANGLE_SELECTION);
	}
}
