package com.albevan.vision.gui.wizard;

import com.albevan.vision.teaching.data.VisionModelData;

/**
 * Callbacks a wizard page uses to go back, save and return, or close the wizard.
 */
public interface WizardActionDelegate
{
	/**
	 * To be called when the user wants to navigate to the previous wizard page.
	 */
	public void onPrevious();

	/**
	 * To be called when the user has completed the current page (steps) and wants to go back (while persisting the
	 * current changes).
	 */
	public void saveAndGoBack(VisionModelData updatedModel);

	/**
	 * To be called when the user wants to close the wizard.
	 *
	 * @return Whether the wizard has been closed or not.
	 */
	public boolean onCloseWizard();
}
