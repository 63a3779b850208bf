/*
 * Builds a toolbar menu button whose main button shows the polygon icon and whose popup holds
 * three items with the contour, polygon and rectangle icons, in that order, opened by an arrow
 * button.
 */
package com.albevan.teaching.wizard.common.view;

import com.albevan.vision.gui.button.MenuToolButton;
import com.albevan.vision.gui.button.RQProtectedMenuToolButton;
import com.albevan.vision.gui.resources.icons.ToolbarPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;

import javax.swing.JMenuItem;

/**
 * View for the auto menu button.
 * Has 3 sub detection tools for:
 * - Contour detection
 * - Polygon detection
 * - Rectangle detection
 */
public class AutoMenuToolButton extends RQProtectedMenuToolButton
{
    /**
     * These indexes only hold because the constructor supplies the first popup item and
     * setupButton appends two more.
     */
    public static final int AUTO_MENU_INDEX_CONTOUR = 0;
    public static final int AUTO_MENU_INDEX_POLYGON = 1;
    public static final int AUTO_MENU_INDEX_RECTANGLE = 2;

    public AutoMenuToolButton()
    {
        super(MenuToolButton.Orientation.WEST, new JMenuItem(""));
        setupButton();
    }

    private void setupButton()
    {
        // The two items added here plus the one passed to the superclass give indexes 0 to 2, and
        // the formatting calls below expect all three to exist.
        addPopupMenuItem("");
        addPopupMenuItem("");

        ResourceManager.formatButton(this.getPopupButton(), ToolbarPathSets.ARROW);
        ResourceManager.formatButton(this.getMainButton(), ToolbarPathSets.AUTO_POLYGON_SELECTION);
        ResourceManager.formatButton(this.getPopupMenuItem(AUTO_MENU_INDEX_CONTOUR), ToolbarPathSets.AUTO_CONTOUR_SELECTION);
        ResourceManager.formatButton(this.getPopupMenuItem(AUTO_MENU_INDEX_POLYGON), ToolbarPathSets.AUTO_POLYGON_SELECTION);
        ResourceManager.formatButton(this.getPopupMenuItem(AUTO_MENU_INDEX_RECTANGLE), ToolbarPathSets.AUTO_RECTANGLE_SELECTION);
    }
}
