/*
 * Service for the snapshot-position selection page; it adds nothing to VisionService and passes
 * the error-code interpreter to the superclass constructor.
 */
package com.albevan.vision.calibration.wizard.selectCalibrationForSP;

import com.google.inject.Inject;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;

public class SelectCalibrationForSPService extends VisionService<SelectCalibrationForSPServiceObserver>
{
    @Inject
    public SelectCalibrationForSPService(VisionServerErrorCodeInterpreter errorCodeInterpreter)
    {
        super(errorCodeInterpreter);
    }
}
