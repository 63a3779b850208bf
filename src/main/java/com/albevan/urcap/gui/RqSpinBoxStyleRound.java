/*
 * Formats spin box editors and buttons with one shared font and rounded line borders. Only editor
 * state 1 gives red text and a red border; any other state gives black text and a gray border.
 */
package com.albevan.urcap.gui;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Spin box style with rounded borders. An out-of-range value is drawn in red.
 */
public class RqSpinBoxStyleRound implements RqSpinBoxStyle {

	private Font _font = AlbevanStyle.TEXT_FIELD_FONT;

	/**
	 * The font is read on each format call, so it reaches only components formatted after this
	 * call; an editor picks it up on its next focus loss.
	 */
	public void setFont(Font font) {
		_font = font;
	}

	@Override
	public void formatEditor(JTextField editor, int state) {
		editor.setFont(_font);
		editor.setForeground(state == 1 ? AlbevanStyle.ALBEVAN_RED : Color.BLACK);
		editor.setBorder(new LineBorder(state == 1 ? AlbevanStyle.ALBEVAN_RED : AlbevanStyle.ALBEVAN_BORDER_GRAY, 2, true));
	}

	@Override
	public void formatButton(JButton button) {
		button.setFont(_font);
		button.setFocusPainted(false);
		button.setBackground(AlbevanStyle.ALBEVAN_BLUE);
		button.setForeground(Color.WHITE);
		button.setBorder(new LineBorder(AlbevanStyle.ALBEVAN_BLUE, 6, true));
	}
}
