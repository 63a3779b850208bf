package com.albevan.vision.gui.wizard;

import java.awt.event.ActionListener;

/**
 * The listener interface for receiving wizard root actions ('previous' and 'close').
 */
public interface WizardRootActionListener extends ActionListener
{
	/**
	 * Handling 'previous' action.
	 *
	 * @param actionDelegate the action delegate
	 */
	public void onPrevious(WizardActionDelegate actionDelegate);

	/**
	 * Handling 'Close' wizard action.
	 *
	 * @param actionDelegate the action delegate
	 */
	public void onCloseWizard(WizardActionDelegate actionDelegate);
}
