package com.albevan.gui.swing.view.button;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import javax.swing.JCheckBox;

/**
 * Component that is in most cases similar to swing's JCheckbox component but renders itself according to Albevan style
 * guidelines.
 */
public class AlbevanCheckbox extends JCheckBox {

	public AlbevanCheckbox(String title) {
		super(title);
		setupCheckbox();
	}

	/**
	 * AlbevanCheckboxUI does the rendering. With rollover off, hovering never changes the look.
	 */
	private void setupCheckbox() {
		setBackground(AlbevanStyle.BACKGROUND_COLOR);
		setRolloverEnabled(false);
		setUI(new AlbevanCheckboxUI());
	}
}
