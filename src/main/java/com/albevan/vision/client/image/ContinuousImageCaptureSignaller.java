package com.albevan.vision.client.image;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.error.model.CamLocateError;

import java.awt.image.BufferedImage;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class responds to events from the vision client and signals multiple
 * objects based on them
 *
 */
public class ContinuousImageCaptureSignaller extends ContinuousImageCapture {
    private static final Logger LOGGER = LoggerFactory.getLogger(ContinuousImageCaptureSignaller.class.getName());
    /** Contains all observers in the class that should be signalled when a new image or error occurs */
    private final CopyOnWriteArrayList<ContinuousImageObserver> _observers = Lists.newCopyOnWriteArrayList();

    @Inject
    public ContinuousImageCaptureSignaller(VisionClient visionClient){
        super(visionClient);

        //Make sure we get images piped onto this class for processing
        visionClient.addObserver(this);
    }

    public void addObserver(ContinuousImageObserver observer){
        _observers.add(observer);
    }

    public void removeObserver(ContinuousImageObserver observer){
        _observers.remove(observer);
    }

    @Override
    public void imageCaptureError(int code, String error) {
        // Every server error code is reported to observers as RESTART_CAMERA. The code is kept
        // only in the log.
        LOGGER.error(String.format("Continuous image error:%sVision server error code : %s.", error, code));
        for(ContinuousImageObserver observer : _observers){
            observer.onContinuousImageError(CamLocateError.RESTART_CAMERA);
        }
    }
    
    @Override
    protected void update(BufferedImage image, boolean isImageTypeAnnotated){
        // The annotation flag is not forwarded. Observers receive only the image.
        for(ContinuousImageObserver observer : _observers){
            observer.onContinuousImageAcquired(image);
        }
    }
}
