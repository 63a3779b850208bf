/*
 * A level-2 AlbevanButton whose label is a single character, drawn at 24pt in the FontAwesome
 * solid font.
 */
package com.albevan.gui.swing.view.button;

import com.albevan.gui.swing.button.ActionLevel;
import com.albevan.gui.swing.button.AlbevanButton;
import com.albevan.gui.swing.font.FontAwesome;

import java.awt.Font;

public class CopyButton extends AlbevanButton {

	public CopyButton() {
		super("\uF24D");
		setActionLevel(ActionLevel.LEVEL_2_ACTION_MAY_BE_TAKEN);
		setFont(FontAwesome.getSolidFont().deriveFont(Font.PLAIN, 24f));
	}

}
