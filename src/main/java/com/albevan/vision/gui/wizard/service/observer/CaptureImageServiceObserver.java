/*
 * Callbacks for an image capture: the resulting image on success, or an error on failure.
 */
package com.albevan.vision.gui.wizard.service.observer;

import com.albevan.vision.error.model.BaseError;

import java.awt.image.BufferedImage;

public interface CaptureImageServiceObserver extends VisionServiceObserver {
    void onImageReceived(BufferedImage bufferedImage);
    void onCaptureFailed(BaseError baseError);
}
