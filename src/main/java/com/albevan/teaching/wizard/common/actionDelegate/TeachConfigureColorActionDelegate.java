/*
 * Wizard callbacks for the color step, split into a configured and a modified form, each receiving
 * the CamLocateModelData being taught.
 */
package com.albevan.teaching.wizard.common.actionDelegate;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;

public interface TeachConfigureColorActionDelegate extends WizardActionDelegate
{
    public void onColorConfigured(CamLocateModelData modelId);
    public void onColorModified(CamLocateModelData model);
}
