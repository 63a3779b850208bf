/*
 * Side column for tool menus: to the base side view it adds a header label styled with the tools
 * icon set and a preferred size for menu tool buttons. It also keeps the label's enabled and
 * visible state in step with the view's own.
 */
package com.albevan.vision.gui.wizard.view.base;

import com.albevan.vision.gui.resources.icons.ToolbarPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;

public class VisionWizardToolSideView extends BaseVisionWizardSideView {

	/**
	 * Redeclares the parent's constant with the same value; references from this class and its
	 * subclasses resolve to this one.
	 */
	protected final static long ACCEPT_BUTTON_PROTECTION_DELAY = 2000;
	protected final static Color OVERLAY_COLOR = new Color(0xCE, 0xC8, 0xC8);

	protected final static int MENU_TOOL_BUTTON_WIDTH = 100;
	protected final static int MENU_TOOL_BUTTON_HEIGHT = 72;

	private final JLabel _headerLabel = new JLabel();

	protected VisionWizardToolSideView() {
		super();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_headerLabel.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		_headerLabel.setVisible(visible);
	}

	/**
	 * Not called from the constructor; a subclass calls it, then places the label it gets from
	 * getHeaderLabel.
	 */
	protected void formatHeaderLabel() {
		ResourceManager.formatLabel(_headerLabel, ToolbarPathSets.TOOLS);
	}

	protected JLabel getHeaderLabel() {
		return _headerLabel;
	}

	/**
	 * Menu tool buttons get 100 by 72, smaller than the 120 by 90 standard button.
	 */
	protected void setMenuButtonPreferredSize(Component component) {
		component.setPreferredSize(createDimension(MENU_TOOL_BUTTON_WIDTH,
				MENU_TOOL_BUTTON_HEIGHT));
	}
	
}
