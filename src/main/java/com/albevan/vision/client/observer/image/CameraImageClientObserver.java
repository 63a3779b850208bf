/*
 * Callbacks for the camera: each newly acquired image with its flip flag, capture errors, and the
 * end of a capture with its result.
 */
package com.albevan.vision.client.observer.image;

import java.awt.image.BufferedImage;

public interface CameraImageClientObserver {

	void newImageAcquired(BufferedImage updatedImage, boolean flippedImage);

	void imageCaptureError(int errorId, String errorMessage);

    void captureImageOver(boolean success, int errorId, String errorMessage);
}
