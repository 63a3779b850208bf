/*
 * Declares the callback a wizard step uses to hand on a newly created parametric model.
 */
package com.albevan.teaching.wizard.parametric.actionDelegate;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;

public interface TeachCreateParametricModelActionDelegate extends WizardActionDelegate {
    void onParametricModelCreated(CamLocateModelData model);
}
