/*
 * Reads and writes the server's limit on how many objects one detection may return. A failed read
 * logs the error, notifies observers and returns a default count. A failed write only logs and
 * notifies. Server rejections are reported differently in the two directions, while URI and I/O
 * failures are reported as communication errors in both.
 */
package com.albevan.teaching.service;

import com.google.inject.Inject;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.teaching.service.observer.MaxDetectionCountObserver;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;

import java.io.IOException;
import java.net.URISyntaxException;

public class MaxDetectionCountService extends VisionService<MaxDetectionCountObserver>
{
    /**
     * getMultiDetectionCount returns this value whenever the server query throws, so a failed read
     * yields a count of 1.
     */
    private static final int DEFAULT_MULTI_DETECTION_COUNT = 1;
    private TeachingVisionServerClient _teachingVisionServerClient;

    @Inject
    public MaxDetectionCountService(TeachingVisionServerClient teachingVisionServerClient, VisionServerErrorCodeInterpreter errorCodeInterpreter)
    {
        super(errorCodeInterpreter);
        _teachingVisionServerClient = teachingVisionServerClient;
    }

    public int getMultiDetectionCount()
    {
        int multiDetectionCount = DEFAULT_MULTI_DETECTION_COUNT;

        try {
            multiDetectionCount = _teachingVisionServerClient.getMaxDetectionNumber();

        } catch (VisionServerResponseException exception) {
            logAndNotifyVisionServerError(exception);
        } catch (URISyntaxException exception) {
            logAndNotifyCommunicationError(exception);
        } catch (IOException exception) {
            logAndNotifyCommunicationError(exception);
        }

        return multiDetectionCount;
    }

    public void setMultiDetectionCount(int multiDetectionCount)
    {
        try {
            _teachingVisionServerClient.setMaxDetectionNumber(multiDetectionCount);

        } catch (VisionServerResponseException exception) {
            // A rejected write is reported with a fixed error and the server's code is not
            // interpreted, whereas the read path uses logAndNotifyVisionServerError.
            logError(exception);
            notifyVisionServerError(CamLocateError.REQUEST_MULTI_DETECTION_COUNT_FAILED);
        } catch (URISyntaxException exception) {
            logAndNotifyCommunicationError(exception);
        } catch (IOException exception) {
            logAndNotifyCommunicationError(exception);
        }
    }
}
