/*
 * Radio button that shows loader images instead of the default dot, with rollover turned off and
 * the style's background color.
 */
package com.albevan.gui.swing.view.button;

import com.albevan.gui.swing.image.resource.UrcapExtImageResourceLoader;
import com.albevan.gui.swing.view.style.AlbevanStyle;

import javax.swing.JRadioButton;

/**
 * Radio button drawn with the Albevan radio button images, one per selected and enabled state.
 */
public class AlbevanRadioButton extends JRadioButton {

	public AlbevanRadioButton(String title) {
		super(title);
		// Runs from the constructor, so every instance is styled before a caller can touch it.
		setupRadioButton();
	}

	private void setupRadioButton() {
		UrcapExtImageResourceLoader imageLoader = UrcapExtImageResourceLoader.getInstance();
		setBackground(AlbevanStyle.BACKGROUND_COLOR);
		// With rollover off, hovering never swaps the icon, so only the four state icons below are
		// ever shown.
		setRolloverEnabled(false);
		setIcon(imageLoader.getRadioButtonUnSelectedIcon());
		setSelectedIcon(imageLoader.getRadioButtonSelectedIcon());
		setDisabledIcon(imageLoader.getRadioButtonUnSelectedDisabledIcon());
		setDisabledSelectedIcon(imageLoader.getRadioButtonSelectedDisabledIcon());
	}
}
