/*
 * Wizard callbacks for choosing how to teach a model, with one method each for the automatic,
 * parametric and CAD methods, all passing the CamLocateModelData.
 */
package com.albevan.teaching.wizard.common.actionDelegate;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;

public interface TeachSelectMethodActionDelegate extends WizardActionDelegate {
	public void onAutomaticTeachMethodSelected(CamLocateModelData model);

	public void onParametricTeachMethodSelected(CamLocateModelData model);

	public void onCadTeachMethodSelected(CamLocateModelData model);
}
