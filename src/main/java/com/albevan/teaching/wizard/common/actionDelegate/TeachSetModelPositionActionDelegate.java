/*
 * Wizard callbacks for the model position step: one passes the CamLocateModelData with its
 * position set, the other reports a streaming error without arguments.
 */
package com.albevan.teaching.wizard.common.actionDelegate;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;

public interface TeachSetModelPositionActionDelegate extends WizardActionDelegate
{
    public void onSetModelPosition(CamLocateModelData model);
    
    public void onStreamingModelForModificationError();
}
