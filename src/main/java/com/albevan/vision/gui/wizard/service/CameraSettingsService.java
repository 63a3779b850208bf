/*
 * Wraps the camera-settings client for the wizard and turns each client call into a return value
 * or observer notifications. Blocking calls (image size, zoom region, adding a settings set)
 * return the client's answer, or a fallback of false or the default id after logging and notifying
 * a communication error. Asynchronous calls pass a FutureCallback: a successful response fires a
 * notify method, an unsuccessful one logs its code and sends a specific error, and a transport
 * failure is reported as a communication error. The trigger flow chains requests: trigger, then
 * pollTriggerInProgress until the server reports the trigger finished, then
 * getCameraSettingsFromServer, which hands the new settings to observers.
 */
package com.albevan.vision.gui.wizard.service;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.vision.client.CameraSettingsClient;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.client.model.CameraSettings;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.client.model.response.CameraSettingsResponse;
import com.albevan.vision.client.model.response.IsTriggerInProgressResponse;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.CommonError;
import com.albevan.vision.error.model.VisionServerError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.observer.CameraSettingsServiceObserver;

import java.io.IOException;
import java.net.URISyntaxException;

public class CameraSettingsService extends VisionService<CameraSettingsServiceObserver> {

    /**
     * Id returned by addNewCameraSettings when the request fails, and the starting value of the
     * current id.
     */
    public static final int DEFAULT_CAMERA_SETTINGS_ID = 0;
    /**
     * Milliseconds passed to sleep between two isTriggerInProgress polls.
     */
    private static final int TRIGGER_POLL_INTERVAL_MS = 100;
    private final CameraSettingsClient _cameraSettingsClient;

    /**
     * Written only from the success callback in switchCameraSettings, so it keeps the previous id
     * until the server confirms a switch.
     */
    private int _currentCameraSettingsId = 0;

    @Inject
    public CameraSettingsService(CameraSettingsClient cameraSettingsClient,
                                 VisionServerErrorCodeInterpreter errorCodeInterpreter) {
        super(errorCodeInterpreter);
        _cameraSettingsClient = cameraSettingsClient;
    }

    /**
     * Synchronized on the service instance, so concurrent callers of this method go one at a time.
     * Returns false both when the server refuses and when an IOException or URISyntaxException was
     * caught; only in the second case are observers also notified.
     */
    public synchronized boolean setImageSize(int width, int height) {
        boolean succeeded = false;

        try {
            succeeded = _cameraSettingsClient.setDisplaySize(width, height);

        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }

        return succeeded;
    }

    /**
     * Returns the client's result, or false after a caught IOException or URISyntaxException has
     * been logged and reported to observers.
     */
    public boolean setZoomRegion(int x, int y, int width, int height) {
        boolean succeeded = false;

        try {
            succeeded = _cameraSettingsClient.setZoomRegion(x, y, width, height);

        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }

        return succeeded;
    }

    public int getCurrentCameraSettingsId() {
        return _currentCameraSettingsId;
    }

    /**
     * Same fallback as setZoomRegion: false means either a refusal or a communication failure that
     * observers have already been told about.
     */
    public boolean resetZoomRegion() {
        boolean succeeded = false;

        try {
            succeeded = _cameraSettingsClient.resetZoomRegion();

        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }

        return succeeded;
    }

    /**
     * Returns as soon as the request is sent; the outcome arrives in the callback. An unsuccessful
     * response is reported as TRIGGER_FOCUS_FAILED whichever of the three controls were requested.
     */
    public void trigger(boolean triggerAutofocus, boolean triggerExposure, boolean triggerWhiteBalance) {
        try {

            _cameraSettingsClient.triggerAutoControls(triggerAutofocus, triggerExposure, triggerWhiteBalance,
                    new FutureCallback<BasicVisionServerResponse>() {
                        @Override
                        public void onSuccess(BasicVisionServerResponse result) {
                            if (result.isSuccessful()) {
                                // A successful response starts polling; the refreshed settings
                                // reach observers only once polling sees the trigger finished.
                                pollTriggerInProgress();
                            } else {
                                logError(result.getErrorMessage(), result.getCode());
                                notifyVisionServerError(CamLocateError.TRIGGER_FOCUS_FAILED);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            logAndNotifyCommunicationError(throwable);
                        }
                    });
        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }

    }

    /**
     * Final step of the trigger flow as well as a direct call; observers get the settings through
     * onCameraSettingsReceived. Only URISyntaxException is caught while sending.
     */
    public void getCameraSettingsFromServer() {
        try {
            _cameraSettingsClient.getCameraSettings(
                    new FutureCallback<CameraSettingsResponse>() {
                        @Override
                        public void onSuccess(CameraSettingsResponse result) {
                            if (result.isSuccessful()) {
                                notifyCameraSettingsReceived(result.getCameraSettings());
                            } else {
                                logError(result.getErrorMessage(), result.getCode());
                                notifyVisionServerError(CommonError.GET_CAMERA_SETTINGS_FAILED);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            logAndNotifyCommunicationError(throwable);
                        }
                    });
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }

    }

    /**
     * The flag is passed to the client unchanged. On a successful response observers get
     * onCameraSettingsSet; an unsuccessful one is reported as SET_CAMERA_SETTINGS_FAILED.
     */
    public void setCameraSettings(CameraSettings cameraSettings, boolean setManualValuesIfModeChanged) {
        try {
            _cameraSettingsClient.setCameraSettings(cameraSettings, setManualValuesIfModeChanged,
                    new FutureCallback<BasicVisionServerResponse>() {
                        @Override
                        public void onSuccess(BasicVisionServerResponse result) {
                            if (result.isSuccessful()) {
                                notifyCameraSettingsSet();
                            } else {
                                logError(result.getErrorMessage(), result.getCode());
                                notifyVisionServerError(CommonError.SET_CAMERA_SETTINGS_FAILED);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            logAndNotifyCommunicationError(throwable);
                        }
                    });
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        }

    }

    /**
     * Shares its success and error-response handling with setCameraSettings, so observers cannot
     * tell the two apart from onCameraSettingsSet.
     */
    public void setDefaultCameraSettings() {
        try {
            _cameraSettingsClient.setDefaultCameraSettings(
                    new FutureCallback<BasicVisionServerResponse>() {
                        @Override
                        public void onSuccess(BasicVisionServerResponse result) {
                            if (result.isSuccessful()) {
                                notifyCameraSettingsSet();
                            } else {
                                logError(result.getErrorMessage(), result.getCode());
                                notifyVisionServerError(CommonError.SET_CAMERA_SETTINGS_FAILED);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // Unlike the other callbacks, a transport failure here notifies with
                            // the specific UNABLE_TO_SET_CAMERA_SETTINGS error instead of the
                            // generic communication error.
                            logError(throwable);
                            notifyCommunicationError(VisionServerError.UNABLE_TO_SET_CAMERA_SETTINGS);
                        }
                    });

        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        }
    }

    /**
     * Blocking call that returns the new id. After any of the three caught exceptions it returns
     * DEFAULT_CAMERA_SETTINGS_ID (0), so a 0 result alone does not show whether the add worked. A
     * VisionServerResponseException is reported as a communication error as well.
     */
    public int addNewCameraSettings() {
        int cameraSettingsId = DEFAULT_CAMERA_SETTINGS_ID;

        try {
            cameraSettingsId = _cameraSettingsClient.addNewCameraSettings();
        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (VisionServerResponseException ex) {
            logAndNotifyCommunicationError(ex);
        }
        return cameraSettingsId;
    }

    /**
     * The id is final so the anonymous callback can capture it and store it once the server
     * accepts the switch.
     */
    public void switchCameraSettings(final int cameraSettingsId) {

        try {
            _cameraSettingsClient.changeCameraSettings(cameraSettingsId,
                    new FutureCallback<BasicVisionServerResponse>() {
                        @Override
                        public void onSuccess(BasicVisionServerResponse result) {
                            if (result.isSuccessful()) {
                                _currentCameraSettingsId = cameraSettingsId;
                            } else {
                                logError(result.getErrorMessage(), result.getCode());
                                // On refusal the current id keeps its old value.
                                notifyVisionServerError(CommonError.CHANGE_CAMERA_SETTINGS_FAILED);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            logAndNotifyCommunicationError(throwable);
                        }
                    });

        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }
    }

    /**
     * Each poll sends a new asynchronous request from inside the previous callback. For example,
     * if the server answers "in progress" three times and then "done", four requests are sent and
     * three 100 ms sleeps run on the callback thread before getCameraSettingsFromServer is called.
     * Polling goes on for as long as the server reports the trigger in progress.
     */
    public void pollTriggerInProgress() {

        try {

            _cameraSettingsClient.isTriggerInProgress(
                    new FutureCallback<IsTriggerInProgressResponse>() {
                        @Override
                        public void onSuccess(IsTriggerInProgressResponse result) {
                            if (result.isSuccessful()) {
                                if (result.isTriggerInProgress()) {
                                    sleep(TRIGGER_POLL_INTERVAL_MS);
                                    pollTriggerInProgress();
                                } else {
                                    getCameraSettingsFromServer();
                                }
                            } else {
                                logError(result.getErrorMessage(), result.getCode());
                                // A failed poll ends the chain without fetching settings.
                                notifyVisionServerError(CommonError.TRIGGER_CAMERA_POLLING_FAILED);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            logAndNotifyCommunicationError(throwable);
                        }
                    });
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }

    }


    protected void notifyCameraSettingsReceived(CameraSettings cameraSettings) {
        for (CameraSettingsServiceObserver observer : _observers) {
            observer.onCameraSettingsReceived(cameraSettings);
        }
    }

    /**
     * Fired by both setCameraSettings and setDefaultCameraSettings on a successful response.
     */
    protected void notifyCameraSettingsSet() {
        for (CameraSettingsServiceObserver observer : _observers) {
            observer.onCameraSettingsSet();
        }
    }
}
