/*
 * Callback that hands on the finished model data once the CAD model has been accepted.
 */
package com.albevan.teaching.wizard.cad.actionDelegate;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;

public interface TeachLoadCadModelActionDelegate extends WizardActionDelegate {

    void onCadModelCreated(CamLocateModelData modelData);

}
