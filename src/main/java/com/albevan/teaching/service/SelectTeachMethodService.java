/*
 * Records the chosen teach method on the supplied model data, making no server call even though
 * the class holds a vision server client through its base class.
 */
package com.albevan.teaching.service;

import com.google.inject.Inject;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.method.TeachMethodTypes;
import com.albevan.vision.teaching.data.CamLocateModelData;

public class SelectTeachMethodService extends TeachingModelService
{
    @Inject
    public SelectTeachMethodService(TeachingVisionServerClient teachingVisionServerClient, VisionServerErrorCodeInterpreter errorCodeInterpreter, CamLocateCalibrationProvider camLocateCalibrationProvider)
    {
        super(teachingVisionServerClient, errorCodeInterpreter, camLocateCalibrationProvider);
    }

    public CamLocateModelData setTeachMethod(CamLocateModelData camLocateModelData, TeachMethodTypes teachMethod)
    {
        // The argument is changed in place and the same reference is returned, so callers holding
        // the object see the change; a null argument throws a NullPointerException.
        camLocateModelData.setTeachMethod(teachMethod);
        return camLocateModelData;
    }
}
