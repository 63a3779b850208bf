package com.albevan.vision.gui.wizard.controller;

import com.google.inject.Inject;
import com.albevan.vision.base.BaseLoadingViewController;
import com.albevan.vision.client.ImageCaptureClient;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.wizard.service.CameraService;
import com.albevan.vision.gui.wizard.service.observer.CameraServiceObserver;
import com.albevan.vision.gui.wizard.view.base.BaseCameraView;

import java.awt.image.BufferedImage;

/**
 * Handles the communication between the view using the camera and the service
 * Automatically calls a Capture Image start when the view becomes active.
 *
 * @param <TView> The main view using the camera.
 */
public class CameraViewController<TView extends BaseCameraView> extends BaseLoadingViewController<TView, CameraService> implements CameraServiceObserver {

    @Inject
    public CameraViewController(TView baseLiveCameraView, CameraService cameraService) {
        super(baseLiveCameraView, cameraService);
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // Service activation comes after the base activation. It may notify readiness at once,
        // which calls onCameraServiceReady and so starts the camera.
        getService().onActivated();
    }

    @Override
    public void onDeactivated() {
        // The camera is stopped first: stopLiveCapture ends the live loop and waits until no
        // capture is busy, and only then is the service deactivated.
        stopCamera();
        getService().onDeactivated();
        super.onDeactivated();
    }

    @Override
    public void displayViewAsLoading(boolean isLoading) {
        // Default implementation to overwrite if needed
    }

    public void startCamera() {
        getService().startLiveCapture();
    }

    public void stopCamera() {
        getService().stopLiveCapture();
    }

    /**
     * The chosen image type is stored by the service and used by the capture requests that follow.
     */
    public void setAnnotated(boolean isAnnotated) {
        if (isAnnotated) {
            getService().setMachineView(ImageCaptureClient.ImageType.IMAGE_ANNOTATIONS);
        } else {
            getService().setMachineView(ImageCaptureClient.ImageType.IMAGE_COLOR);
        }
    }

    @Override
    public synchronized void onLiveImageReceived(BufferedImage image) {
        getView().getImageView().setImage(image);
        getView().getImageView().repaint();
    }

    @Override
    public void onFirstImageReceived() {
        // Default implementation to overwrite if needed
    }

    @Override
    public void onCameraSettingsSet() {
        // Default implementation to overwrite if needed
    }

    @Override
    public void onCameraSettingsSending() {
        // Default implementation to overwrite if needed
    }

    @Override
    public void onNewCameraSettingsReceived() {
        // Default implementation to overwrite if needed
    }

    @Override
    public void onCameraServiceReady() {
        // Live capture starts automatically whenever the service reports it is ready.
        startCamera();
    }

    @Override
    public void onStartCaptureFailed(BaseError error) {
        // A failure to start capture is reported as a communication error.
        onCommunicationError(error);
    }

    @Override
    public void onImageError(BaseError error) {
        // Default implementation to overwrite if needed
    }
}
