/*
 * Implements every callback of the combined vision client observer with an empty body, so a
 * subclass overrides only the notifications it needs.
 */
package com.albevan.vision.client.observer;

import com.albevan.vision.calibration.GridType;

import java.awt.image.BufferedImage;

/**
 * Holds no state, and each of the eight methods returns at once, so unhandled events such as
 * capture errors or failed grid searches are dropped.
 */
public class VisionClientObserverAdapter implements VisionClientObserver {
    @Override
    public void streamInCalibrationOver(boolean success, int errorId, String errorMessage) {

    }

    @Override
    public void streamInModelOver(boolean success, int errorId, String errorMessage) {

    }

    @Override
    public void model2dShapeCreated(boolean success, int errorId, String errorMessage) {

    }

    @Override
    public void newImageAcquired(BufferedImage updatedImage, boolean flippedImage) {

    }

    @Override
    public void imageCaptureError(int errorId, String errorMessage) {

    }

    @Override
    public void findGridOver(boolean success, int errorId, String errorMessage, GridType gridType) {

    }

    @Override
    public void autoFocusOver(boolean success, int errorId, String errorMessage) {

    }

    @Override
    public void captureImageOver(boolean success, int errorId, String errorMessage) {

    }
}
