/*
 * Wizard callback contract through which a model-selection step hands over the chosen model's
 * data.
 */
package com.albevan.teaching.wizard.automatic.actionDelegate;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;

public interface TeachSelectModelActionDelegate extends WizardActionDelegate {

	void onModelSelected(CamLocateModelData modelData);

}
