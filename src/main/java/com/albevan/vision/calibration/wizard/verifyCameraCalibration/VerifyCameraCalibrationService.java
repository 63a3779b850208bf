/*
 * Service for the calibration verification step; it adds nothing to VisionService beyond typing it
 * to this step's observer and passing the injected error code interpreter to the base constructor.
 */
package com.albevan.vision.calibration.wizard.verifyCameraCalibration;

import com.google.inject.Inject;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;

/**
 * Wizard step service.
 */
public class VerifyCameraCalibrationService extends VisionService<VerifyCameraCalibrationServiceObserver>
{
	@Inject
	public VerifyCameraCalibrationService(VisionServerErrorCodeInterpreter errorCodeInterpreter)
	{
		super(errorCodeInterpreter);
	}
}
