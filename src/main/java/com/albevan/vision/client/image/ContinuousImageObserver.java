package com.albevan.vision.client.image;

import com.albevan.vision.error.model.BaseError;

import java.awt.image.BufferedImage;

/**
 * Defines a class that is notified when a new continuous image is acquired.
 *
 */
public interface ContinuousImageObserver {

    /**
     * Called once per image while continuous capture runs.
     */
    public void onContinuousImageAcquired(BufferedImage acquiredImage);

    /**
     * ContinuousImageCaptureSignaller always passes CamLocateError.RESTART_CAMERA here.
     */
    public void onContinuousImageError(BaseError value);
}
