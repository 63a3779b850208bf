/*
 * Callback reporting that a model's height was set; unlike its siblings, it does not extend
 * WizardActionDelegate.
 */
package com.albevan.teaching.wizard.automatic.actionDelegate;

import com.albevan.vision.teaching.data.CamLocateModelData;

public interface TeachSetModelHeightActionDelegate 
{
	void onModelHeightSet(CamLocateModelData modelData);
}
