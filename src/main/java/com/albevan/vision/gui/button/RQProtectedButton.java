/*
 * AlbevanButton whose every constructor ends by setting Swing's multi-click threshold, so a mouse
 * press arriving within that many milliseconds of the previous one produces no further action
 * event. The constructors come in pairs: each text, tip and icon combination exists once with the
 * default threshold and once with a caller-supplied one.
 */
package com.albevan.vision.gui.button;

import javax.swing.ImageIcon;

public class RQProtectedButton extends AlbevanButton {

	// Configurable parameter
	//
	protected static final long MULTI_CLICK_PROTECTION_DELAY = 100L;

	// -----------
	// Constructor
	// -----------
	public RQProtectedButton() {
		super("");
		protectButton(MULTI_CLICK_PROTECTION_DELAY);
	}

	public RQProtectedButton(String text) {
		super(text);
		protectButton(MULTI_CLICK_PROTECTION_DELAY);
	}

	public RQProtectedButton(ImageIcon imageIcon) {
		super(imageIcon);
		protectButton(MULTI_CLICK_PROTECTION_DELAY);
	}

	public RQProtectedButton(String text, ImageIcon imageIcon) {
		super(text, imageIcon);
		protectButton(MULTI_CLICK_PROTECTION_DELAY);
	}

	public RQProtectedButton(String text, String tip, ImageIcon imageIcon) {
		super(text, tip, imageIcon);
		protectButton(MULTI_CLICK_PROTECTION_DELAY);
	}

	public RQProtectedButton(long multiClickThreshold) {
		super("");
		protectButton(multiClickThreshold);
	}

	public RQProtectedButton(String text, long multiClickThreshold) {
		super(text);
		protectButton(multiClickThreshold);
	}

	public RQProtectedButton(ImageIcon imageIcon, long multiClickThreshold) {
		super(imageIcon);
		protectButton(multiClickThreshold);
	}

	public RQProtectedButton(String text, ImageIcon imageIcon, long multiClickThreshold) {
		super(text, imageIcon);
		protectButton(multiClickThreshold);
	}

	public RQProtectedButton(String text, String tip, ImageIcon imageIcon, long multiClickThreshold) {
		super(text, tip, imageIcon);
		protectButton(multiClickThreshold);
	}

	// -----------------------------------------------------
	// Methods
	// -----------------------------------------------------

	private void protectButton(long multiClickThreshold) {
		// AbstractButton rejects a negative threshold with IllegalArgumentException, so the
		// threshold-taking constructors need zero or more; zero turns the filtering off.
		setMultiClickThreshhold(multiClickThreshold);
	}
}
