/*
 * Sets and reads the model's height, stored on the server as thickness, through synchronous client
 * calls. A failed read returns a default height after notifying observers. A failed write only
 * logs and notifies. Server rejections are reported differently in the two directions.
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

public class SetModelHeightService extends TeachingModelService
{
    /**
     * getModelHeight returns this when the server query throws, so a caller cannot tell a failed
     * read from a stored height of 0.
     */
    private static final double DEFAULT_HEIGHT = 0;

    @Inject
    public SetModelHeightService(TeachingVisionServerClient teachingVisionServerClient, VisionServerErrorCodeInterpreter errorCodeInterpreter, CamLocateCalibrationProvider camLocateCalibrationProvider)
    {
        super(teachingVisionServerClient, errorCodeInterpreter, camLocateCalibrationProvider);
    }

    public void setModelHeight(double modelHeight)
    {
        try {
            getTeachingVisionServerClient().setThickness(modelHeight);

        } catch (VisionServerResponseException exception) {
            // A rejected write maps to the fixed SET_HEIGHT_FAILED error, whereas the read path
            // below passes the exception to logAndNotifyVisionServerError.
            logError(exception);

            notifyVisionServerError(CamLocateError.SET_HEIGHT_FAILED);
        } catch (URISyntaxException exception) {
            logAndNotifyCommunicationError(exception);
        } catch (IOException exception) {
            logAndNotifyCommunicationError(exception);
        }
    }

    public double getModelHeight()
    {
        double modelHeight = DEFAULT_HEIGHT;

        try {
            modelHeight = getTeachingVisionServerClient().getThickness();
        } catch (VisionServerResponseException exception) {
            logAndNotifyVisionServerError(exception);
        } catch (URISyntaxException exception) {
            logAndNotifyCommunicationError(exception);
        } catch (IOException exception) {
            logAndNotifyCommunicationError(exception);
        }

        return modelHeight;
    }
}
