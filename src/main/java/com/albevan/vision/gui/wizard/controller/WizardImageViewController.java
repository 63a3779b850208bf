/*
 * Binds a wizard content view that shows a camera image to an ImageViewController and the
 * CameraService behind it. On activation it registers as a camera observer and then activates the
 * image controller. On deactivation it unregisters and deactivates it. Live frames from the camera
 * service are drawn into the view. Settings-sending notices and "VisionSystemOperationStarted"
 * events switch the view to loading, which also disables interaction on the image controller.
 * Settings-set, settings-received and "VisionSystemOperationFinished" events switch it back. The
 * protected helpers send snapshots, zoom and live-mode calls to the image controller's services
 * for subclasses to use.
 */
package com.albevan.vision.gui.wizard.controller;

import com.albevan.vision.client.ImageCaptureClient;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.wizard.service.CameraService;
import com.albevan.vision.gui.wizard.service.VisionService;
import com.albevan.vision.gui.wizard.service.observer.CameraServiceObserver;
import com.albevan.vision.gui.wizard.view.base.VisionWizardImageView;
import com.albevan.vision.teaching.data.VisionModelData;
import com.albevan.vision.wizard.TeachingWizardContentViewController;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Handles a view with an image.
 * Abstracts an image view to easily load a camera image.
 *
 * @param <TView>    The view with an image.
 * @param <TService> The service used for communicating with the vision server.
 */
public class WizardImageViewController<TView extends VisionWizardImageView,
        TService extends VisionService,
        TModel extends VisionModelData>
        extends TeachingWizardContentViewController<TView, TService, TModel>
        implements PropertyChangeListener, CameraServiceObserver {

    protected final ImageViewController _imageViewController;

    public WizardImageViewController(TView visionWizardImageView,
                                     TService service,
                                     ImageViewController imageViewController) {
        super(visionWizardImageView, service);
        _imageViewController = imageViewController;
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // Registers before the image controller is activated, so any notification its activation
        // triggers also reaches this controller.
        _imageViewController.getCameraService().addObserver(this);
        _imageViewController.onActivated();
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        // Unregistered after the parent's deactivation, so live frames stop being pushed into this
        // view once it is inactive.
        _imageViewController.getCameraService().removeObserver(this);
        _imageViewController.onDeactivated();
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Only these two exact property names change the loading state; every other event is
        // ignored.
        if (propertyChangeEvent.getPropertyName().equals("VisionSystemOperationStarted")) {
            displayViewAsLoading(true);
        } else if (propertyChangeEvent.getPropertyName().equals("VisionSystemOperationFinished")) {
            displayViewAsLoading(false);
        }
    }

    @Override
    public void displayViewAsLoading(boolean isLoading) {
        super.displayViewAsLoading(isLoading);
        // Image interaction is the inverse of loading: disabled while an operation runs and
        // re-enabled when it finishes.
        _imageViewController.enableUserInteraction(!isLoading);
    }

    @Override
    public synchronized void onLiveImageReceived(BufferedImage image) {
        // Routed through displayImage so subclasses can change how live frames are shown without
        // touching the observer callback.
        displayImage(image);
    }

    @Override
    public void onFirstImageReceived() {
        // Default implementation to overwrite if needed
    }

    @Override
    public void onCameraSettingsSet() {
        // Ends the loading state that onCameraSettingsSending started once the server has applied
        // the settings.
        displayViewAsLoading(false);
    }

    @Override
    public void onCameraSettingsSending() {
        displayViewAsLoading(true);
    }

    @Override
    public void onNewCameraSettingsReceived() {
        // A fresh settings delivery also ends loading, covering reads that follow a send.
        displayViewAsLoading(false);
    }

    @Override
    public void onCameraServiceReady() {
        // Default implementation to overwrite if needed
    }

    @Override
    public void onStartCaptureFailed(BaseError error) {
        // A failed start (the server status request failed) is reported as a communication error,
        // while per-image failures below go through the vision-server error path.
        super.onCommunicationError(error);
    }

    @Override
    public void onImageError(BaseError error) {
        onVisionServerError(error);
    }

    protected synchronized void displayImage(BufferedImage image) {
        getView().setCameraImage(image);
    }

    protected void startLiveMode() {
        _imageViewController.startLiveMode();
    }

    protected void stopLiveMode() {
        _imageViewController.stopLiveMode();
    }

    protected BufferedImage getCameraImage(ImageCaptureClient.ImageRequest imageRequest, ImageCaptureClient.ImageType imageType) {
        // Takes a single frame through the camera service whether or not live mode is running; the
        // request chooses which frame and the type chooses the rendering.
        return _imageViewController.getCameraService().takeSnapshot(imageRequest, imageType);
    }

    protected BufferedImage getLastAnnotatedImage() {
        // Returns the most recent frame with annotations rather than requesting a new capture.
        return getCameraImage(ImageCaptureClient.ImageRequest.IMAGE_REQUEST_LAST, ImageCaptureClient.ImageType.IMAGE_ANNOTATIONS);
    }

    protected boolean setZoomRegion(int x, int y, int width, int height) {
        // The boolean comes straight from the camera settings service and is passed through
        // unchanged.
        return _imageViewController.getCameraSettingsService().setZoomRegion(x, y, width, height);
    }

    protected boolean setZoomRegion(Rectangle zoomRegion) {
        // Unpacks the rectangle field by field; for example, Rectangle(10, 20, 300, 200) becomes
        // setZoomRegion(10, 20, 300, 200).
        return setZoomRegion(zoomRegion.x, zoomRegion.y, zoomRegion.width, zoomRegion.height);
    }

    protected boolean resetZoomRegion() {
        return _imageViewController.getCameraSettingsService().resetZoomRegion();
    }

    protected void setViewEnabled(boolean enabled) {
        getView().setEnabled(enabled);
    }

    protected void setViewVisible(boolean visible) {
        getView().setVisible(visible);
    }

    protected CameraService getCameraService() {
        return _imageViewController.getCameraService();
    }

}
