/*
 * Base for the narrow side columns of wizard steps: children stack top to bottom in a vertical box
 * layout with a 34 pixel top margin and 10 pixel spacing. Helpers give buttons and spacers the
 * column's standard sizes, and subclasses add their own components to the layout set up in the
 * constructor.
 */
package com.albevan.vision.gui.wizard.view.base;

import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;

import java.awt.Component;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class BaseVisionWizardSideView extends BaseVisionWizardView {

	protected final static long ACCEPT_BUTTON_PROTECTION_DELAY = 2000;
	/**
	 * Width shared by buttons and spacers, so all items line up in one 120 pixel column.
	 */
	protected final int VIEW_ITEM_WIDTH = 120;
	protected final int STANDARD_BUTTON_WIDTH = 120;
	protected final int STANDARD_BUTTON_HEIGHT = 90;
	protected final int ACTION_BUTTON_WIDTH = 120;
	protected final int ACTION_BUTTON_HEIGHT = 60;

	protected final int DEFAULT_LEFT_MARGIN = 0;
	protected final int DEFAULT_RIGHT_MARGIN = 0;
	protected final int DEFAULT_TOP_MARGIN = 34;
	protected final int DEFAULT_BOTTOM_MARGIN = 0;
	protected final int DEFAULT_BUTTON_SPACING = 10;

	/**
	 * Protected so subclasses can change margins or spacing after construction.
	 */
	protected VerticalBoxLayout _baseVerticalBoxLayout;

	protected BaseVisionWizardSideView() {
		createLayout();
	}

	private void createLayout() {

		_baseVerticalBoxLayout = new VerticalBoxLayout();
		_baseVerticalBoxLayout.setMargins(0, DEFAULT_TOP_MARGIN, 0, 0);
		_baseVerticalBoxLayout.setSpacing(DEFAULT_BUTTON_SPACING);

		setLayout(_baseVerticalBoxLayout);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	/**
	 * Standard buttons are 120 by 90, action buttons 120 by 60.
	 */
	protected void setStandardButtonPreferredSize(Component component) {
		component.setPreferredSize(createDimension(STANDARD_BUTTON_WIDTH,
				STANDARD_BUTTON_HEIGHT));
	}

	protected void setActionButtonPreferredSize(Component component) {
		component.setPreferredSize(createDimension(ACTION_BUTTON_WIDTH,
				ACTION_BUTTON_HEIGHT));
	}

	/**
	 * A transparent panel used as a fixed gap, e.g. createVerticalSpacer(30) gives a 120 by 30
	 * spacer between two buttons.
	 */
	protected JPanel createVerticalSpacer(int verticalSpacing) {
		JPanel spacerPanel = new JPanel();
		spacerPanel.setOpaque(false);
		spacerPanel.setPreferredSize(createDimension(VIEW_ITEM_WIDTH,
				verticalSpacing));

		return spacerPanel;

	}
}
