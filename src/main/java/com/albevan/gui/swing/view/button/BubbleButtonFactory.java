/*
 * Builds a BubbleButton in the blue style color with white text and the caller's diameter and
 * font, then removes its default button chrome before returning it.
 */
package com.albevan.gui.swing.view.button;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.gui.swing.view.label.BubbleButton;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;

public class BubbleButtonFactory {

	public static BubbleButton create(String bubbleText, int buttonDiameter, Font fontSize) {
		BubbleButton bubbleButton = new BubbleButton(AlbevanStyle.ALBEVAN_BLUE, Color.WHITE, bubbleText, buttonDiameter, fontSize);
		setupButton(bubbleButton);
		return bubbleButton;
	}

	private static void setupButton(BubbleButton bubbleButton) {
		// Turns off the content fill and focus ring and replaces the border with an even 5px empty
		// margin.
		bubbleButton.setContentAreaFilled(false);
		bubbleButton.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		bubbleButton.setFocusPainted(false);
	}

}
