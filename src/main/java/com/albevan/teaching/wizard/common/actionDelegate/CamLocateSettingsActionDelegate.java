/*
 * Declares the single callback through which a wizard step passes a CamLocateModelData holding
 * camera-locate settings to be saved.
 */
package com.albevan.teaching.wizard.common.actionDelegate;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;

public interface CamLocateSettingsActionDelegate extends WizardActionDelegate
{
    public void onSaveCamLocateSettings(CamLocateModelData camLocateSettingsModel);
}
