/*
 * Drives model refinement by asking the server to add a view at a given rotation angle. The
 * request is asynchronous. On success, observers hear either a normal refinement step or, when the
 * view is flagged as last, the final one. Every failure reaches observers as the same
 * REFINE_MODEL_FAILED error. A bad request URI is reported at once as a communication error.
 */
package com.albevan.teaching.service;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.teaching.service.observer.RefineModelServiceObserver;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;

import java.net.URISyntaxException;

public class RefineModelService extends TeachingModelService<RefineModelServiceObserver>
{
    @Inject
    public RefineModelService(TeachingVisionServerClient teachingVisionServerClient, VisionServerErrorCodeInterpreter errorCodeInterpreter, CamLocateCalibrationProvider camLocateCalibrationProvider)
    {
        super(teachingVisionServerClient, errorCodeInterpreter, camLocateCalibrationProvider);
    }

    public void addRefineView(int angleCounter)
    {
        // The step counter becomes an angle in 90-degree steps: counter 0 gives 0.0, 1 gives 90.0,
        // 2 gives 180.0, and 3 gives 270.0 with isLast set to true, because 3 equals
        // LAST_ANGLE_COUNT.
        double ROTATION_WINDOW_ROTATION_EACH_ANGLE = 90.0;
        int LAST_ANGLE_COUNT = 3;
        double selectedAngle = ROTATION_WINDOW_ROTATION_EACH_ANGLE*angleCounter;
        if (angleCounter == LAST_ANGLE_COUNT) {
            addRefineView(selectedAngle, true);
        } else {
            addRefineView(selectedAngle, false);
        }
    }

    public void addRefineView(double angle, final boolean isLast)
    {
        try {
            // isLast is final so the anonymous callback can capture it and choose between the
            // last-refined and refined notifications.
            getTeachingVisionServerClient().addRefineViewAsync(angle, isLast, new FutureCallback<BasicVisionServerResponse>() {
                @Override
                public void onSuccess(BasicVisionServerResponse result) {
                    if (result.isSuccessful()) {
                        if(isLast)
                            notifyModelLastRefined();
                        else notifyModelRefined();
                    }else
                        onModelRefinementFailed(result.getErrorMessage(), result.getCode());
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // A transport failure has no server code, so 0 is logged with the exception
                    // message; it then takes the same path as a server-reported failure.
                    onModelRefinementFailed(throwable.getMessage(), 0);
                }
            });
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }
    }

    private void notifyModelRefined()
    {
        for (RefineModelServiceObserver observer : getObservers()) {
            observer.onModelRefined();
        }
    }

    private void notifyModelLastRefined()
    {
        for (RefineModelServiceObserver observer : getObservers()) {
            observer.onModelLastRefined();
        }
    }

    private void notifyModelRefinementFailed(BaseError error)
    {
        for (RefineModelServiceObserver observer : getObservers()) {
            observer.onModelRefinementFailed(error);
        }
    }

    private void onModelRefinementFailed(String errorMessage, int errorCode)
    {
        logError(errorMessage, errorCode);

        // The server's message and code are only logged; observers get REFINE_MODEL_FAILED
        // whatever code the server returned.
        notifyModelRefinementFailed(CamLocateError.REFINE_MODEL_FAILED);
    }
}
