/*
 * Wraps the teaching vision server's locate requests: locateModel asks for a single match and
 * locateModels for several, both using the robot's current flange pose. Both requests are
 * asynchronous, and the callbacks turn each outcome into an observer notification. A successful
 * response goes out as one match or as a list of matches. A failed response is mapped to a server
 * error through the error-code interpreter, and a transport failure or a robot that is not ready
 * becomes a fixed error. streamOutModels is the one synchronous call; it fetches the learned
 * vision context.
 */
package com.albevan.teaching.service;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.teaching.service.observer.LocateModelServiceObserver;
import com.albevan.ur.DashboardClient;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.client.model.response.MultiLocateResponse;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionServerError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.exception.RobotNotReadyException;
import com.albevan.vision.teaching.data.VisionContextLearning;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

/**
 * The observer type parameter lets subclasses such as SetModelPositionService register a narrower
 * observer type and still receive the locate notifications sent from here.
 */
public class LocateModelService<TServiceObserver extends LocateModelServiceObserver> extends TeachingModelService<TServiceObserver>
{
    private final DetectionThresholdService _detectionThresholdService;
    private final ColorService _colorService;
    private final DashboardClient _dashboardClient;
    private final VisionServerErrorCodeInterpreter _errorCodeInterpreter;

    public LocateModelService(TeachingVisionServerClient teachingVisionServerClient, DashboardClient dashboardClient, ColorService colorService, VisionServerErrorCodeInterpreter errorCodeInterpreter, CamLocateCalibrationProvider camLocateCalibrationProvider)
    {
        super(teachingVisionServerClient, errorCodeInterpreter, camLocateCalibrationProvider);

        _colorService = colorService;
        _errorCodeInterpreter = errorCodeInterpreter;
        _dashboardClient = dashboardClient;
        // The threshold service is built here rather than injected, so it shares this instance's
        // client, color service, interpreter and calibration provider;
        // getDetectionThresholdService returns this same instance.
        _detectionThresholdService = new DetectionThresholdService(teachingVisionServerClient, _colorService, errorCodeInterpreter, camLocateCalibrationProvider);
    }

    public DetectionThresholdService getDetectionThresholdService()
    {
        return _detectionThresholdService;
    }

    public boolean isColorValidationEnabled()
    {
        return _colorService.getModelValidatorEnabled();
    }

    public void locateModel()
    {
        try {
            // The pose is read synchronously before the request is sent, so a robot that is not
            // ready throws here and no callback is registered.
            getTeachingVisionServerClient().testModelAsync(getPoseInBaseRelativeToFlange(), new FutureCallback<LocateModel>() {
                @Override
                public void onSuccess(LocateModel result) {
                    // A response can arrive but still report failure; its numeric code is passed
                    // on so observers get an interpreted server error rather than a generic one.
                    if (result.isSuccessful())
                        notifyModelLocated(result);
                    else
                        onLocateModelFailed(result.getErrorMessage(), result.getCode());
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Exceptions from the asynchronous call carry no server code, so they go to
                    // the overload that reports the fixed UNABLE_TO_SEND_REQUEST error.
                    onLocateModelFailed(throwable);
                }
            });
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (RobotNotReadyException ex) {
            logError(ex);
            notifyLocateModelFailed(CamLocateError.ROBOT_NOT_RUNNING);
        }
    }

    public void locateModels()
    {
        try {
            // Same flow as locateModel, except that a successful response delivers its full list
            // of matches through the list overload of onModelLocated.
            getTeachingVisionServerClient().testMultiLocate(getPoseInBaseRelativeToFlange(), new FutureCallback<MultiLocateResponse>() {
                @Override
                public void onSuccess(MultiLocateResponse result) {
                    if (result.isSuccessful())
                        notifyModelLocated(result.getModelsServerResponse());
                    else
                        onLocateModelFailed(result.getErrorMessage(), result.getCode());
                }

                @Override
                public void onFailure(Throwable throwable) {
                    onLocateModelFailed(throwable);
                }
            });
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (RobotNotReadyException ex) {
            logError(ex);
            notifyLocateModelFailed(CamLocateError.ROBOT_NOT_RUNNING);
        }
    }

    public VisionContextLearning streamOutModels()
    {
        VisionContextLearning visionContext= new VisionContextLearning();
        // If any of the three exceptions is caught, the default-constructed context created above
        // is returned, so callers get an object rather than null and learn of the failure only
        // through the error notification.
        try { visionContext = getTeachingVisionServerClient().streamOutModels(); } catch (IOException ex){ logAndNotifyCommunicationError(ex); } catch (URISyntaxException ex){ logAndNotifyCommunicationError(ex); } catch (VisionServerResponseException exception) { logAndNotifyVisionServerError(exception); }
        return visionContext;
    }

    protected List<Double> getPoseInBaseRelativeToFlange() throws RobotNotReadyException
    {
        // The six zeros are passed to the dashboard client as an argument; the result is accepted
        // only if it holds exactly six values, and any other size is treated as a robot that is
        // not ready.
        List<Double> posesInBaseRelativeToFlange = _dashboardClient.getPoseInBaseRelativeToFlange(Lists.newArrayList(0.0, 0.0, 0.0, 0.0, 0.0, 0.0));
        if (posesInBaseRelativeToFlange.size() != 6) {
            throw new RobotNotReadyException();
        }

        return posesInBaseRelativeToFlange;
    }

    private void notifyLocateModelFailed(BaseError error) {
        for (LocateModelServiceObserver observer : getObservers()) {
            observer.onLocateModelFailed(error);
        }
    }

    protected void notifyModelLocated(LocateModel locateModel)
    {
        for (LocateModelServiceObserver observer : getObservers()) {
            observer.onModelLocated(locateModel);
        }
    }

    protected void notifyModelLocated(List<LocateModel> matches)
    {
        for (LocateModelServiceObserver observer : getObservers()) {
            observer.onModelLocated(matches);
        }
    }

    private void onLocateModelFailed(String errorMessage, int errorCode)
    {
        logError(errorMessage, errorCode);

        // Unlike the transport path, this path keeps the server's code, so observers can tell
        // different server-side failures apart.
        VisionServerError error = _errorCodeInterpreter.interpretErrorCode(errorCode);

        notifyLocateModelFailed(error);
    }

    private void onLocateModelFailed(Throwable throwable)
    {
        logError(throwable);

        notifyLocateModelFailed(CamLocateError.UNABLE_TO_SEND_REQUEST);
    }
}
