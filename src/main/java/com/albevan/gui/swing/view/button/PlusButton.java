/*
 * A BubbleButton labelled "+" with caller-chosen colors, diameter and font, drawn without content
 * fill inside an even 5px empty border.
 */
package com.albevan.gui.swing.view.button;

import com.albevan.gui.swing.view.label.BubbleButton;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;

public class PlusButton extends BubbleButton {

	private static final String PLUS_BUTTON_TEXT = "+";

	public PlusButton(Color backgroundColor, Color textColor, int diameter, Font fontSize) {
		super(backgroundColor, textColor, PLUS_BUTTON_TEXT, diameter, fontSize);
		setContentAreaFilled(false);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}

}
