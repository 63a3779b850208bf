/*
 * Wraps three asynchronous vision-server calls used while selecting a model: asking for an
 * automatic model region, sending a user-drawn region as JSON, and capturing a calibrated image.
 * Each public method passes the client a FutureCallback that turns the reply into observer
 * notifications by looping over getObservers(). A URISyntaxException thrown while the request is
 * being built is caught right away and reported through logAndNotifyCommunicationError, the same
 * path most callback failures take. Callers therefore see every outcome only through observers,
 * never through a return value or an exception.
 */
package com.albevan.teaching.service;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.teaching.client.TeachingVisionServerClient;
import com.albevan.teaching.client.model.AutoRegionModel;
import com.albevan.teaching.service.observer.SelectModelServiceObserver;
import com.albevan.vision.calibration.CamLocateCalibrationProvider;
import com.albevan.vision.client.handler.exception.JsonValidationException;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;

import java.awt.Rectangle;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class SelectModelService extends TeachingModelService<SelectModelServiceObserver>
{
    /**
     * The injector supplies the client, the error-code interpreter and the calibration provider,
     * and all three are passed straight to the base class.
     */
    @Inject
    public SelectModelService(TeachingVisionServerClient client, VisionServerErrorCodeInterpreter errorCodeInterpreter, CamLocateCalibrationProvider camLocateCalibrationProvider)
    {
        super(client, errorCodeInterpreter, camLocateCalibrationProvider);
    }

    /**
     * Asks the server for a model region. An unsuccessful reply is treated as "no box found", not
     * as an error.
     */
    public void getAutoBoundingBox()
    {
        try{
            getTeachingVisionServerClient().getAutomaticBoundingBoxAsync(new FutureCallback<AutoRegionModel>() {
                @Override
                public void onSuccess(AutoRegionModel result) {
                    // On success the box, the region rectangle, the polygon vertices and the
                    // contour thickness are all read from the reply and passed on in the order the
                    // observer method expects.
                    if (result.isSuccessful())
                        notifyAutoBoundingBoxFound(result.getModelRegionBoundingBox().getRectangle(), result.getModelRegionRectangle().getRectangle(), result.getModelRegionPolygon().getVertices(), result.getModelRegionPolygon().getThickness());
                    else
                        notifyFindAutoBoundingBoxNotFound();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // JsonValidationException is inspected; any other failure counts as a communication error.
                    if (throwable instanceof JsonValidationException) {
                        JsonValidationException validationException = (JsonValidationException) throwable;

                        // Error code 1 means no box could be found and is reported that way; any
                        // other code counts as a communication error.
                        if (validationException.getErrorCode() == 1) {
                            // The server message is logged before observers are told, so the
                            // reason for "not found" is kept even though observers receive no
                            // detail.
                            logError(validationException.getMessage());
                            notifyFindAutoBoundingBoxNotFound();
                        } else
                            logAndNotifyCommunicationError(validationException);
                    } else
                        logAndNotifyCommunicationError(throwable);
                }
            });
        } catch (URISyntaxException ex) { logAndNotifyCommunicationError(ex); }
    }

    /**
     * Sends the caller's JSON object as the current user region; observers learn the result
     * through onCurrentUserRegionSet, a vision server error or a communication error.
     */
    public void setCurrentUserRegion(JSONObject jsonObject)
    {
        try{
            getTeachingVisionServerClient().setCurrentUserRegionAsync(jsonObject, new FutureCallback<BasicVisionServerResponse>() {
                @Override
                public void onSuccess(BasicVisionServerResponse result) {
                    if (result.isSuccessful())
                        notifyCurrentUserRegionSet();
                    else {
                        // A rejected region is reported as SET_CURRENT_USER_REGION_FAILED, and its
                        // code is only logged.
                        logError(result.getErrorMessage(), result.getCode());
                        notifyVisionServerError(CamLocateError.SET_CURRENT_USER_REGION_FAILED);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Every failure here, including a JsonValidationException, is treated as a
                    // communication error, unlike getAutoBoundingBox, which turns error code 1
                    // into "not found".
                    logAndNotifyCommunicationError(throwable);
                }
            });
        } catch (URISyntaxException ex) { logAndNotifyCommunicationError(ex); }
    }

    /**
     * Tells each registered observer that the server accepted the user region; it is called only
     * from the successful branch of setCurrentUserRegion.
     */
    private void notifyCurrentUserRegionSet()
    {
        for (SelectModelServiceObserver observer : getObservers()) {
            observer.onCurrentUserRegionSet();
        }
    }

    /**
     * Forwards the four region values unchanged to each observer; the two Rectangle arguments are
     * passed in the same order the callback read them.
     */
    private void notifyAutoBoundingBoxFound(Rectangle boundingBox, Rectangle rectangle, double[] polygonVertices, int contourThickness)
    {
        for (SelectModelServiceObserver observer : getObservers()) {
            observer.onAutoBoundingBoxFound(boundingBox, rectangle, polygonVertices, contourThickness);
        }
    }

    /**
     * Shared by two paths: an unsuccessful server reply and a JsonValidationException with error
     * code 1.
     */
    private void notifyFindAutoBoundingBoxNotFound()
    {
        for (SelectModelServiceObserver observer : getObservers()) {
            observer.onAutoBoundingBoxNotFound();
        }
    }

    /**
     * Follows the same callback pattern as the other requests; success calls
     * onCaptureCalibratedSuccess on each observer.
     */
    public void captureCalibratedImage()
    {
        try {
            getTeachingVisionServerClient().captureCalibratedImage(new FutureCallback<BasicVisionServerResponse>() {
                @Override
                public void onSuccess(BasicVisionServerResponse result){
                    if (result.isSuccessful())
                        notifyCaptureCalibratedSuccess();
                    else {
                        // Any unsuccessful capture reply is reported to observers as
                        // CALIBRATION_DATA_EMPTY, whatever code the server returned.
                        logError(result.getErrorMessage(), result.getCode());
                        notifyVisionServerError(CamLocateError.CALIBRATION_DATA_EMPTY);
                    }
                }

                // Every transport or parsing failure of the capture request is reported as a
                // communication error, with no check for JsonValidationException.
                @Override
                public void onFailure(Throwable throwable) { logAndNotifyCommunicationError(throwable);
                }
            });
        } catch (URISyntaxException ex) { logAndNotifyCommunicationError(ex); }
    }

    /**
     * Called only when the capture reply reports success.
     */
    private void notifyCaptureCalibratedSuccess()
    {
        for (SelectModelServiceObserver observer : getObservers())
            observer.onCaptureCalibratedSuccess();
    }
}
