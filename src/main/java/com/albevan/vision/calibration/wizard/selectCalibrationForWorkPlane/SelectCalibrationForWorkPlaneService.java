/*
 * Service for the work-plane selection page; it adds nothing to VisionService and passes the
 * error-code interpreter to the superclass constructor.
 */
package com.albevan.vision.calibration.wizard.selectCalibrationForWorkPlane;

import com.google.inject.Inject;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;

public class SelectCalibrationForWorkPlaneService extends VisionService<SelectCalibrationForWorkPlaneServiceObserver>
{
    @Inject
    public SelectCalibrationForWorkPlaneService(VisionServerErrorCodeInterpreter errorCodeInterpreter)
    {
        super(errorCodeInterpreter);
    }
}
