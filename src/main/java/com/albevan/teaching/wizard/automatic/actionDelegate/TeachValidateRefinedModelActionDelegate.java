/*
 * Wizard callback contract with two outcomes for a refined model, accepted or rejected, each
 * carrying the model data.
 */
package com.albevan.teaching.wizard.automatic.actionDelegate;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;

public interface TeachValidateRefinedModelActionDelegate extends WizardActionDelegate 
{
	void onRefinedModelRejected(CamLocateModelData model);
	
	void onRefinedModelAccepted(CamLocateModelData model);
}
