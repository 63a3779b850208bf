/*
 * Service for the calibration-method page that asks the vision server, through VisionClient, to
 * reset its state.
 */
package com.albevan.vision.calibration.wizard.selectCalibrationMethod;

import com.google.inject.Inject;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;

import java.io.IOException;

public class SelectCalibrationMethodService extends VisionService<SelectCalibrationMethodServiceObserver>
{
    private final VisionClient _visionClient;

    @Inject
    public SelectCalibrationMethodService(VisionClient visionClient,
                                          VisionServerErrorCodeInterpreter errorCodeInterpreter)
    {
        super(errorCodeInterpreter);
        _visionClient = visionClient;
    }

    /**
     * An IOException is not rethrown. It is logged here and then passed to
     * logAndNotifyCommunicationError from VisionService, so the caller learns nothing from the
     * void return.
     */
    public void resetServerState()
    {
        try
        {
            _visionClient.resetServerState();
        } catch (IOException ex)
        {
            getLogger().error("Unable to reset server state", ex);
            logAndNotifyCommunicationError(ex);
        }
    }
}
