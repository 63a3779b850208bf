/*
 * Wizard callbacks for the calibration step: selected and modified forms pass the
 * CamLocateModelData, while the not-found form passes only the calibration name that was searched
 * for.
 */
package com.albevan.teaching.wizard.common.actionDelegate;

import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.teaching.data.CamLocateModelData;

public interface TeachSelectCalibrationActionDelegate extends WizardActionDelegate
{
    public void onCalibrationSelected(CamLocateModelData model);
    public void onCalibrationModified(CamLocateModelData model);
    public void onCalibrationNotFound(String calibrationToFind);
}
