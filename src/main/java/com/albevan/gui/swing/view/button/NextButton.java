/*
 * A level-2 AlbevanButton that shows the next-button icon from the shared image resource loader.
 */
package com.albevan.gui.swing.view.button;

import com.albevan.gui.swing.button.ActionLevel;
import com.albevan.gui.swing.button.AlbevanButton;
import com.albevan.gui.swing.image.resource.UrcapExtImageResourceLoader;

public class NextButton extends AlbevanButton {

	public NextButton() {
		super(UrcapExtImageResourceLoader.getInstance().getNextButtonIcon());
		setActionLevel(ActionLevel.LEVEL_2_ACTION_MAY_BE_TAKEN);
	}

}
