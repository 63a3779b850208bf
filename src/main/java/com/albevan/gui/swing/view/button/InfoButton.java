/*
 * A BubbleButton labelled "i" in the blue style color with white text, drawn without content fill
 * or focus ring.
 */
package com.albevan.gui.swing.view.button;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.gui.swing.view.label.BubbleButton;

import java.awt.Color;

import javax.swing.BorderFactory;

public class InfoButton extends BubbleButton {

	private static final String INFO_BUBBLE_TEXT = "i";

	public InfoButton() {
		super(AlbevanStyle.ALBEVAN_BLUE, Color.WHITE, INFO_BUBBLE_TEXT, 30);
		setContentAreaFilled(false);
		// The top inset is 0 while the other sides keep 5px, unlike the even 5px margin of the
		// other bubble buttons here.
		setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		setFocusPainted(false);
	}
}
