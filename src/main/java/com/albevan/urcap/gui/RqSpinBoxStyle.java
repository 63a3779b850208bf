package com.albevan.urcap.gui;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Look of a spin box: its editor and its up/down buttons.
 */
public interface RqSpinBoxStyle {

	/**
	 * @param state 0 for a valid value, 1 for a value out of range
	 */
	void formatEditor(JTextField editor, int state);

	void formatButton(JButton button);
}
