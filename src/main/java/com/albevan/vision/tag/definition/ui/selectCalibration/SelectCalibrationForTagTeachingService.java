/*
 * Vision service for the calibration-selection step of tag teaching. It adds no behaviour and only
 * forwards the error-code interpreter to its superclass.
 */
package com.albevan.vision.tag.definition.ui.selectCalibration;

import com.google.inject.Inject;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;

public class SelectCalibrationForTagTeachingService extends VisionService<SelectCalibrationForTagTeachingServiceObserver>
{
	@Inject
	public SelectCalibrationForTagTeachingService(VisionServerErrorCodeInterpreter errorCodeInterpreter)
	{
		super(errorCodeInterpreter);
	}
}
