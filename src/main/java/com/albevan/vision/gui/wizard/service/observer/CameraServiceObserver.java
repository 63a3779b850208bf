/*
 * Callbacks a camera service uses to report live and first images, camera-settings progress,
 * readiness, and capture or image errors to its observers.
 */
package com.albevan.vision.gui.wizard.service.observer;

import com.albevan.vision.error.model.BaseError;

import java.awt.image.BufferedImage;

public interface CameraServiceObserver extends VisionServiceObserver {

    void onLiveImageReceived(BufferedImage liveImage);

    void onFirstImageReceived();

    void onCameraSettingsSet();

    void onCameraSettingsSending();

    void onNewCameraSettingsReceived();

    void onCameraServiceReady();

    void onStartCaptureFailed(BaseError baseError);

    void onImageError(BaseError baseError);
}
