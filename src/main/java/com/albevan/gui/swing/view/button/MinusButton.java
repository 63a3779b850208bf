/*
 * A BubbleButton labelled "-" with caller-chosen colors, diameter and font, drawn without content
 * fill and marked as a level-2 action.
 */
package com.albevan.gui.swing.view.button;

import com.albevan.gui.swing.button.ActionLevel;
import com.albevan.gui.swing.view.label.BubbleButton;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;

public class MinusButton extends BubbleButton {

	private static final String MINUS_BUTTON_TEXT = "-";

	public MinusButton(Color backgroundColor, Color textColor, int diameter, Font fontSize) {
		super(backgroundColor, textColor, MINUS_BUTTON_TEXT, diameter, fontSize);
		setContentAreaFilled(false);
		// An even 5px empty margin replaces the default button border.
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setActionLevel(ActionLevel.LEVEL_2_ACTION_MAY_BE_TAKEN);
	}

}
