/*
 * Extends the locate service with definePosition, which sends the robot's current flange pose to
 * the server and asks it to save the model's position. The request reuses the inherited pose
 * lookup. On success, observers receive the pose and detection score the server returned. A JSON
 * validation failure is reported as a communication error. Any other failure becomes
 * CANT_DEFINE_MODEL, except that a robot that is not ready goes through the general vision-server
 * error notification.
 */
package com.albevan.teaching.service;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.teaching.service.observer.SetModelPositionServiceObserver;
import com.albevan.ur.DashboardClient;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.client.handler.exception.JsonValidationException;
import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.exception.RobotNotReadyException;

import java.net.URISyntaxException;

public class SetModelPositionService extends LocateModelService<SetModelPositionServiceObserver>
{
    @Inject
    public SetModelPositionService(TeachingVisionServerClient teachingVisionServerClient, DashboardClient dashboardClient, ColorService colorService, VisionServerErrorCodeInterpreter errorCodeInterpreter, CamLocateCalibrationProvider camLocateCalibrationProvider)
    {
        super(teachingVisionServerClient, dashboardClient, colorService, errorCodeInterpreter, camLocateCalibrationProvider);
    }

    public void definePosition()
    {
        try {
            // getPoseInBaseRelativeToFlange can throw before the request is sent, so a robot that
            // is not ready skips the asynchronous call entirely.
            getTeachingVisionServerClient().savePositionAsync(getPoseInBaseRelativeToFlange(), new FutureCallback<LocateModel>() {
                @Override
                public void onSuccess(LocateModel result) {
                    if (result.isSuccessful()) {
                        // Only the pose and detection score from the response reach observers.
                        notifyPositionDefined(result.getModelPose(), result.getDetectionScore());
                    } else {
                        onDefinePositionFailed(result.getErrorMessage(), result.getCode());
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // A JSON validation failure is handled as a communication problem; any other
                    // exception leads to the define-position failure callback.
                    if (throwable instanceof JsonValidationException) {
                        JsonValidationException validationException = (JsonValidationException) throwable;
                        logAndNotifyCommunicationError(validationException);
                    } else {
                        logError(throwable);
                        notifyDefinePositionFailed(CamLocateError.CANT_DEFINE_MODEL);
                    }
                }
            });
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (RobotNotReadyException ex) {
            // Only the exception message is logged, and the error goes to the general
            // vision-server error notification rather than to onDefinePositionFailed.
            logError(ex.getMessage());
            notifyVisionServerError(CamLocateError.ROBOT_NOT_RUNNING);
        }
    }

    private void notifyPositionDefined(AlbevanPose modelPose, double score)
    {
        for (SetModelPositionServiceObserver observer : getObservers()) {
            observer.onPositionDefined(modelPose, score);
        }
    }

    private void notifyDefinePositionFailed(BaseError error)
    {
        for (SetModelPositionServiceObserver observer : getObservers()) {
            observer.onDefinePositionFailed(error);
        }
    }

    private void onDefinePositionFailed(String errorMessage, int errorCode)
    {
        logError(errorMessage, errorCode);

        // The server's code is logged but not interpreted; observers get CANT_DEFINE_MODEL for
        // every server-reported failure.
        notifyDefinePositionFailed(CamLocateError.CANT_DEFINE_MODEL);
    }
}
