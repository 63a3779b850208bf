/*
 * Sends a synchronous request asking the server to abort the model measurement in progress. A URI
 * or I/O failure is reported as a communication error. A server rejection is logged and reported
 * as a fixed error.
 */
package com.albevan.teaching.service;

import com.google.inject.Inject;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;

import java.io.IOException;
import java.net.URISyntaxException;

public class ScanModelService extends TeachingModelService
{
    @Inject
    public ScanModelService(TeachingVisionServerClient teachingVisionServerClient, VisionServerErrorCodeInterpreter errorCodeInterpreter, CamLocateCalibrationProvider camLocateCalibrationProvider)
    {
        super(teachingVisionServerClient, errorCodeInterpreter, camLocateCalibrationProvider);
    }

    public void abortScanObject()
    {
        try {
            getTeachingVisionServerClient().abortMeasureModel();
        } catch (IOException exception) {
            logAndNotifyCommunicationError(exception);
        } catch (URISyntaxException exception) {
            logAndNotifyCommunicationError(exception);
        } catch (VisionServerResponseException exception) {
            // The server's code is not interpreted here; a rejection is reported as
            // UNABLE_TO_SEND_REQUEST.
            logError(exception);
            notifyVisionServerError(CamLocateError.UNABLE_TO_SEND_REQUEST);
        }
    }
}
