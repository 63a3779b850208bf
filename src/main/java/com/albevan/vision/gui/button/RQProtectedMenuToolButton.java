package com.albevan.vision.gui.button;

import javax.swing.JMenuItem;

/**
 * MenuToolButton whose main and popup buttons ignore repeated presses within
 * MULTI_CLICK_PROTECTION_DELAY, as RQProtectedButton does.
 */
public class RQProtectedMenuToolButton extends MenuToolButton {

	protected static final long MULTI_CLICK_PROTECTION_DELAY = 100L;

	public RQProtectedMenuToolButton(Orientation orientation, JMenuItem initialPopupMenuItem) {
		super(orientation, initialPopupMenuItem);
		getMainButton().setMultiClickThreshhold(MULTI_CLICK_PROTECTION_DELAY);
		getPopupButton().setMultiClickThreshhold(MULTI_CLICK_PROTECTION_DELAY);
	}
}
