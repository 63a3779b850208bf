/*
 * Wizard callbacks for the collision detection step, one named for configuring and one for
 * modifying, each receiving the CamLocateModelData being taught.
 */
package com.albevan.teaching.wizard.common.actionDelegate;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;

public interface TeachCollisionDetectionActionDelegate extends WizardActionDelegate
{
    public void onCollisionDetectionConfigured(CamLocateModelData model);
    public void onCollisionDetectionModified(CamLocateModelData model);
}
