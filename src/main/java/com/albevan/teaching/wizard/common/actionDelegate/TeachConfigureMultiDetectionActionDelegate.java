/*
 * Wizard callbacks for the multi-detection step, split into a configured and a modified form, each
 * receiving the CamLocateModelData being taught.
 */
package com.albevan.teaching.wizard.common.actionDelegate;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;

public interface TeachConfigureMultiDetectionActionDelegate extends WizardActionDelegate
{
    public void onMultiDetectionConfigured(CamLocateModelData model);
    public void onMultiDetectionModified(CamLocateModelData model);
}
