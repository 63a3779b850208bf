/*
 * Callback receiving the model data once a work plane has been defined.
 */
package com.albevan.vision.calibration.wizard.defineWorkPlane;

import com.albevan.vision.calibration.wizard.CalibrationModelData;

public interface DefineWorkPlaneActionDelegate
{
	public void onWorkPlaneDefined(CalibrationModelData modelData);
}
