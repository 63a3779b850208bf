/*
 * Wizard callback that TeachEditModelViewController calls with the model data, snapshot included,
 * after a model is created.
 */
package com.albevan.teaching.wizard.automatic.actionDelegate;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;

public interface TeachEditModelActionDelegate extends WizardActionDelegate 
{
	void onModelEdited(CamLocateModelData model);
}
