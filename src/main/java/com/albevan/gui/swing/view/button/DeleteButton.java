/*
 * A transparent JButton fixed to an iconSize square that shows the shared delete icon inside a 5px
 * empty margin.
 */
package com.albevan.gui.swing.view.button;

import com.albevan.gui.swing.image.resource.UrcapExtImageResourceLoader;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public class DeleteButton extends JButton {

	public DeleteButton(int iconSize) {
		super();
		// Minimum, preferred and maximum are all iconSize, so layout managers that respect these
		// sizes keep the button exactly square.
		Dimension d = new Dimension(iconSize, iconSize);
		setMinimumSize(d);
		setPreferredSize(d);
		setMaximumSize(d);
		setIcon(UrcapExtImageResourceLoader.getInstance().getDeleteIcon());
		setOpaque(false);
		setContentAreaFilled(false);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}

}
