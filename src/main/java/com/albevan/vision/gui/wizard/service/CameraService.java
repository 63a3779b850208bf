/*
 * Coordinates live camera capture for the vision wizard on top of three services: a server status
 * service, an image capture service and a camera settings service. It relays their results to
 * CameraServiceObserver listeners. Activation makes the service ready either at once or, when
 * requested beforehand, only after camera settings arrive from the server. startLiveCapture first
 * asks for the server status, and only its reply requests the first image. From then on, each
 * received image requests the next one, so one request is outstanding at a time, tracked by
 * _isBusy. stopLiveCapture clears the started flag and waits for that outstanding request to
 * finish.
 */
package com.albevan.vision.gui.wizard.service;

import com.google.inject.Inject;
import com.albevan.vision.Utilities.FPSCounterObserver;
import com.albevan.vision.client.ImageCaptureClient;
import com.albevan.vision.client.model.CameraSettings;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.observer.CameraServiceObserver;
import com.albevan.vision.gui.wizard.service.observer.CameraSettingsServiceObserver;
import com.albevan.vision.gui.wizard.service.observer.CaptureImageServiceObserver;
import com.albevan.vision.gui.wizard.service.observer.VisionServerStatusServiceObserver;

import java.awt.image.BufferedImage;

public class CameraService extends VisionService<CameraServiceObserver> implements CaptureImageServiceObserver, CameraSettingsServiceObserver, VisionServerStatusServiceObserver {
    private static final ImageCaptureClient.ImageRequest DEFAULT_IMAGE_REQUEST = ImageCaptureClient.ImageRequest.IMAGE_REQUEST_CURRENT;
    private static final ImageCaptureClient.ImageType DEFAULT_IMAGE_TYPE = ImageCaptureClient.ImageType.IMAGE_COLOR;

    private final VisionServerStatusService _visionServerStatusService;
    private final CaptureImageService _captureImageService;
    private final CameraSettingsService _cameraSettingsService;

    /**
     * True while received images should trigger the next request; stopLiveCapture clears it, which
     * ends the capture chain.
     */
    private boolean _captureStarted = false;
    /**
     * True while a capture request awaits its callback. It is volatile because stopLiveCapture
     * polls it without holding the monitor that the callbacks use to clear it.
     */
    private volatile boolean _isBusy = false;
    /**
     * Makes onFirstImageReceived fire once per activation; it is reset on both activation and
     * deactivation.
     */
    private boolean _firstImageReceived;
    private boolean _isActivated;
    /**
     * Ready means observers have already received onCameraServiceReady for this activation. Later
     * settings deliveries are then reported as new settings instead.
     */
    private boolean _isReady;
    /**
     * A one-shot request, consumed and cleared by the next onActivated.
     */
    private boolean _waitForCameraSettingsBeforeActivation;

    private ImageCaptureClient.ImageRequest _imageRequest = DEFAULT_IMAGE_REQUEST;
    private ImageCaptureClient.ImageType _imageType = DEFAULT_IMAGE_TYPE;
    /**
     * Last settings received from the server; null until the first onCameraSettingsReceived.
     */
    private CameraSettings _cameraSettings;

    @Inject
    public CameraService(
            VisionServerStatusService visionServerStatusService,
            CaptureImageService captureImageService,
            CameraSettingsService cameraSettingsService,
            VisionServerErrorCodeInterpreter errorCodeInterpreter) {
        super(errorCodeInterpreter);

        _captureImageService = captureImageService;
        _visionServerStatusService = visionServerStatusService;
        _cameraSettingsService = cameraSettingsService;

        // Capture and settings callbacks are subscribed for the service's whole lifetime, whereas
        // the status observer is added per startLiveCapture and removed on its reply.
        _captureImageService.addObserver(this);
        _cameraSettingsService.addObserver(this);

        _firstImageReceived = false;
        _isActivated = false;
        _isReady = false;
        _waitForCameraSettingsBeforeActivation = false;
    }

    public void onActivated() {
        _firstImageReceived = false;
        _isActivated = true;
        _isReady = false;

        // If waitForCameraSettingsBeforeActivation was called, readiness is deferred until
        // onCameraSettingsReceived. Otherwise observers are told at once, and CameraViewController
        // reacts by starting the camera.
        if (_waitForCameraSettingsBeforeActivation) {
            _cameraSettingsService.getCameraSettingsFromServer();
        } else {
            _isReady = true;
            notifyCameraServiceReady();
        }

        // Cleared whichever branch ran, so the wait applies to this one activation only.
        _waitForCameraSettingsBeforeActivation = false;
    }

    public void onDeactivated() {
        _firstImageReceived = false;
        _isActivated = false;
        _isReady = false;
        // FPS counter observers are dropped on deactivation and must be added again after the next
        // activation.
        _captureImageService.clearFPSCounterObservers();
    }

    /**
     * Makes the next call to {@link #onActivated()} fetch the camera settings from the server
     * and wait for them before notifying the observers that the service is ready.
     * The flag only applies to that next activation.
     */
    public void waitForCameraSettingsBeforeActivation() {
        _waitForCameraSettingsBeforeActivation = true;
    }

    public CameraSettingsService getCameraSettingsService() {
        return _cameraSettingsService;
    }

    public synchronized void startLiveCapture() {
        // The capture only starts once the vision server status has been received.
        _visionServerStatusService.addObserver(this);
        // The reply comes back through onServerStatusReceived or onServerStatusFailed, and each of
        // them removes this observer again.
        _visionServerStatusService.getServerStatus(10, 1000);
    }

    private synchronized boolean startCapture() {
        // Capture starts only when activated, not already started and with no request in flight.
        // For example, a second status reply while capture runs returns false and sends nothing.
        boolean canStartCapture = _isActivated && !_captureStarted && !_isBusy;
        if (canStartCapture) {
            _captureStarted = true;
            _isBusy = true;
            // The result arrives asynchronously through onImageReceived or onCaptureFailed, which
            // clear _isBusy.
            _captureImageService.captureImage(_imageRequest, _imageType);
        }

        return canStartCapture;
    }

    /**
     * Not synchronized: holding the monitor here would keep the synchronized callbacks from
     * clearing _isBusy, so the wait below could never end.
     */
    public void stopLiveCapture() {
        _captureStarted = false;

        boolean interrupted = false;
        // Sleeps in 10 ms steps until the outstanding request's callback clears _isBusy; it
        // returns immediately when nothing is in flight.
        while (_isBusy) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException ex) {
                // The interrupt is remembered rather than ending the wait, then restored on the
                // thread once the loop exits.
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public boolean isLiveCaptureStarted() {
        return _captureStarted;
    }

    public BufferedImage getLastImage() {
        // Uses the current machine view, so after setMachineView(IMAGE_ANNOTATIONS) this returns
        // the last frame with annotations.
        return _captureImageService.takeSnapshot(ImageCaptureClient.ImageRequest.IMAGE_REQUEST_LAST, _imageType);
    }

    public BufferedImage takeSnapshot(ImageCaptureClient.ImageRequest imageRequest, ImageCaptureClient.ImageType imageType) {
        return _captureImageService.takeSnapshot(imageRequest, imageType);
    }

    public synchronized void setMachineView(ImageCaptureClient.ImageType imageType) {
        // Takes effect on the next request, because onImageReceived reads _imageType each time it
        // chains a capture.
        _imageType = imageType;
    }

    @Override
    public synchronized void onImageReceived(BufferedImage image) {
        // Cleared first, so a waiting stopLiveCapture is released even when the capture chain has
        // been stopped or deactivated.
        _isBusy = false;
        if (_captureStarted && _isActivated) {
            // Observers get the first-image notice before the first frame itself.
            if (!_firstImageReceived) notifyFirstImageReceived();
            notifyLiveImageReceived(image);
            _firstImageReceived = true;
            // Marks a new request in flight and chains the next capture from inside the callback:
            // one request per received image.
            _isBusy = true;
            _captureImageService.captureImage(_imageRequest, _imageType);
        }
    }

    @Override
    public synchronized void onCaptureFailed(BaseError error) {
        // Cleared before stopLiveCapture so its wait loop exits at once instead of spinning while
        // this synchronized method holds the lock.
        _isBusy = false;
        stopLiveCapture();
        notifyImageError(error);
    }

    public CameraSettings getCameraSettings() {
        return _cameraSettings;
    }

    public void getCameraSettingsFromServer() {
        _cameraSettingsService.getCameraSettingsFromServer();
    }

    public void applyCameraSettings() {
        notifySendingCameraSettings();
        // Sends the stored object, including any edits made to the instance returned by
        // getCameraSettings, since it is the same reference.
        _cameraSettingsService.setCameraSettings(_cameraSettings, false);
    }

    /**
     * Methods sets camera settings as a copy of the supplied camera settings.
     * This can be used either for reverting changes back to previously grabbed {@link CameraSettings},
     * or for setting specific settings to a single value;
     * The latter can be performed in 2 steps:
     * 1. get current settings from the server using {@link #getCameraSettingsFromServer()} function;
     * 2. change required values in the camera settings object and pass it onto the method.
     * This will ensure that only one setting will be set, and the others will be set as current values.
     */
    public void applyExactCameraSettings(CameraSettings cameraSettings) {
        // Settings must already have been received, because the stored object is updated in place
        // rather than replaced.
        _cameraSettings.copy(cameraSettings);
        notifySendingCameraSettings();
        _cameraSettingsService.setCameraSettings(_cameraSettings, true);
    }

    public void setDefaultCameraSettings() {
        notifySendingCameraSettings();
        _cameraSettingsService.setDefaultCameraSettings();
    }

    public void trigger(boolean triggerAutofocus, boolean triggerExposure, boolean triggerWhiteBalance) {
        notifySendingCameraSettings();
        _cameraSettingsService.trigger(triggerAutofocus, triggerExposure, triggerWhiteBalance);
    }

    public void addFPSCounterObserver(FPSCounterObserver observer) {
        _captureImageService.addFPSCountObserver(observer);
    }

    public void removeFPSCounterObserver(FPSCounterObserver observer) {
        _captureImageService.removeFPSCounterObserver(observer);
    }

    @Override
    public void onCameraSettingsReceived(CameraSettings cameraSettings) {
        // The first delivery after a deferred activation marks the service ready. Later deliveries
        // notify observers of new settings instead.
        _cameraSettings = cameraSettings;
        if (_isReady) {
            notifyNewCameraSettingsReceived();
        } else {
            _isReady = true;
            notifyCameraServiceReady();
        }
    }

    @Override
    public void onCameraSettingsSet() {
        notifyCameraSettingsSet();
    }

    @Override
    public synchronized void onCommunicationError(BaseError error) {
        // Clearing _isBusy lets a waiting stopLiveCapture return and allows startCapture to
        // succeed again.
        _isBusy = false;
        notifyCommunicationError(error);
    }

    @Override
    public void onURCapError(BaseError error) {
        notifyURCapError(error);
    }

    @Override
    public void onVisionServerError(BaseError error) {
        // Like communication errors, vision-server errors end the outstanding request; URCap
        // errors above leave _isBusy unchanged.
        _isBusy = false;
        notifyVisionServerError(error);
    }

    @Override
    public void onServerStatusReceived(String serverState) {
        // Removes itself so each startLiveCapture yields at most one capture attempt from a status
        // reply.
        _visionServerStatusService.removeObserver(this);
        startCapture();
    }

    @Override
    public void onServerStatusFailed(BaseError error) {
        _visionServerStatusService.removeObserver(this);
        // Observers such as CameraViewController turn this into a communication error.
        notifyStartCaptureFailed(error);
    }

    protected void notifyLiveImageReceived(BufferedImage image) {
        for (CameraServiceObserver observer : getObservers()) {
            observer.onLiveImageReceived(image);
        }
    }

    protected void notifyFirstImageReceived() {
        for (CameraServiceObserver observer : _observers) {
            observer.onFirstImageReceived();
        }
    }

    protected void notifyCameraServiceReady() {
        for (CameraServiceObserver observer : _observers) {
            observer.onCameraServiceReady();
        }
    }

    protected void notifySendingCameraSettings() {
        for (CameraServiceObserver observer : _observers) {
            observer.onCameraSettingsSending();
        }
    }

    protected void notifyCameraSettingsSet() {
        for (CameraServiceObserver observer : _observers) {
            observer.onCameraSettingsSet();
        }
    }

    protected void notifyNewCameraSettingsReceived() {
        for (CameraServiceObserver observer : _observers) {
            observer.onNewCameraSettingsReceived();
        }
    }

    protected void notifyStartCaptureFailed(BaseError error) {
        for (CameraServiceObserver observer : _observers) {
            observer.onStartCaptureFailed(error);
        }
    }

    protected void notifyImageError(BaseError error) {
        for (CameraServiceObserver observer : _observers) {
            observer.onImageError(error);
        }
    }
}
