/*
 * Wizard callback that TeachRefineModelViewController calls with the model data after the last
 * refinement step, with the assessment snapshot set.
 */
package com.albevan.teaching.wizard.automatic.actionDelegate;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;

public interface TeachRefineModelActionDelegate extends WizardActionDelegate 
{
	void onModelRefined(CamLocateModelData model);
}
