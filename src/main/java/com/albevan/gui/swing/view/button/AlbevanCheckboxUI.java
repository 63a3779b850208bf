/*
 * Look-and-feel delegate that gives a check box four images from the shared loader, one for each
 * mix of selected and enabled, once the basic delegate has done its setup.
 */
package com.albevan.gui.swing.view.button;

import com.albevan.gui.swing.image.resource.UrcapExtImageResourceLoader;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicCheckBoxUI;

/**
 * Draws the check box with the Albevan check box images, one per selected and enabled state.
 */
public class AlbevanCheckboxUI extends BasicCheckBoxUI {

	@Override
	public void installUI(JComponent component) {
		// The base setup runs first. The icons set after it belong to the button, so they are
		// painted in place of the delegate's default check icon.
		super.installUI(component);
		// Assumes the delegate is installed on a button; any other component throws here.
		AbstractButton button = (AbstractButton) component;
		UrcapExtImageResourceLoader imageLoader = UrcapExtImageResourceLoader.getInstance();
		button.setIcon(imageLoader.getCheckboxUnSelectedIcon());
		button.setSelectedIcon(imageLoader.getCheckboxSelectedIcon());
		button.setDisabledIcon(imageLoader.getCheckboxUnSelectedDisabledIcon());
		button.setDisabledSelectedIcon(imageLoader.getCheckboxSelectedDisabledIcon());
	}
}
