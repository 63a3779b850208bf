package com.albevan.vision.client.image;

import com.albevan.vision.client.VisionClient;
import com.albevan.vision.client.observer.VisionClientObserverAdapter;

import java.awt.image.BufferedImage;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class responsible for capturing an image continuously.
 *
 */
public abstract class ContinuousImageCapture extends VisionClientObserverAdapter {
    /**
     * Capture is self-sustaining: start requests an image, and each delivered image or finished
     * capture requests the next one until stop clears the flag.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ContinuousImageCapture.class.getName());
    private static final int DELAY_BETWEEN_CAPTURE_MS = 100;
    /** Client used to communicate with vision server */
    private final VisionClient _visionClient;
    /** True if annotations are required */
    private boolean _requireAnnotations = false;
    /**
     * -1 means annotations have no frame limit. The value is counted down by requireAnnotations.
     */
    private int _annotationPeriod;
    /** True if the server should acquire an image continuously */
    private boolean _acquireImageContinuously = false;
    /** True if the server should explicitly capture an image */
    private boolean _explicitCaptureNeeded = false;

    private VisionClient.ImageType _machineViewMode = VisionClient.ImageType.IMAGE_COLOR;
    
    /**
     * Creates a new continuous image capture with the given vision client
     * @param visionClient Client to communicate with the vision server
     */
    public ContinuousImageCapture(VisionClient visionClient) {
        _visionClient = visionClient;
        _annotationPeriod = -1;
    }

    @Override
    public synchronized void newImageAcquired(BufferedImage image, boolean isImageTypeAnnotated) {
        if (_acquireImageContinuously){
            update(image, isImageTypeAnnotated);
        }
        //We cannot be sure if the mode will cause us to capture multiple times
        if (_acquireImageContinuously){
            acquireImage();
        }
    }

    @Override
    public synchronized void captureImageOver(boolean success, int error, String message) {

        if (!success){
            LOGGER.error(String.format("Capture image failed. Vision server error code : %s. Message : %s.", Integer.toString(error), message));
        }
        if (_acquireImageContinuously){
            //Once the capture is over, request the current image
            try {
                _visionClient.acquireCameraImage(VisionClient.ImageRequest.IMAGE_REQUEST_CURRENT, requireAnnotations(), false);

            } catch (IOException ex) {
                LOGGER.error(ex.getMessage(), ex);
                _acquireImageContinuously = false;
            }
        }
    }

    /**
     * Starts the continuous image capture if it is not already running
     */
    public synchronized void start() {
        // Guard against starting a second request chain when one is already running.
        if (_acquireImageContinuously == false){
            _acquireImageContinuously = true;

            acquireImage();
        }
    }

    /**
     * Stops the currently running image capture
     */
    public synchronized void stop() {
        // Does not cancel a request in flight. That request's callback simply stops the chain.
        _acquireImageContinuously = false;
    }

    /**
     * Returns true if this is running
     * @return True if running
     */
    public synchronized boolean isRunning(){
        return _acquireImageContinuously;
    }
    
    /**
     * Set the image to be acquired by the camera. This method does the same as setting image type, but is
     * one of the legacy commands
     * @param annotated True if the acquired image should be annotated, false to get the color image
     */
    public synchronized void setAnnotated(boolean annotated){
        // -1 keeps the chosen annotation setting until changed.
        setAnnotated(annotated, -1);
    }

    public synchronized void setMachineView(final VisionClient.ImageType imageType){
        this._machineViewMode = imageType;
    }
    
    /**
     * Overrides the current mode to annotated for X number of frames. This is needed to see
     * what the vision server is seeing while running without changing the actual mode
     * @param annotated True if the acquired image should be annotated, false to get the color image
     * @param frames Number of frames to get the annotated image for, -1 for no limit
     */
    public synchronized void setAnnotated(boolean annotated, int frames){
        _requireAnnotations = annotated;
        _annotationPeriod = frames;
    }
    /**
     * Sets whether images are captured explicitly in operation mode instead of being acquired directly
     * @param explicit_capture_needed True to capture explicitly
     */
    public synchronized void setExplicitCapture(boolean explicit_capture_needed){
        this._explicitCaptureNeeded = explicit_capture_needed;
    }

    /**
     * Presents an acquired image for the continuous image capture to display
     * @param image The acquired image
     * @param isImageTypeAnnotated True if the image is annotated
     */
    protected abstract void update(BufferedImage image, boolean isImageTypeAnnotated);

    /**
     * Acquires a new image
     */
    private synchronized void acquireImage() {
        try {
            if(_explicitCaptureNeeded){
                // In explicit mode, the image is fetched in captureImageOver once the capture
                // finishes.
                _visionClient.captureImageInOperationMode();
            }
            else{
                _visionClient.acquireCameraImage(VisionClient.ImageRequest.IMAGE_REQUEST_CURRENT, requireAnnotations(), false);
            }
        } catch (IOException ex) {
           LOGGER.error("Can't aquire image", ex);
           _acquireImageContinuously = false;
        } 
    }

    /**
     * Returns the image type for the current frame, counting down the annotation period
     * @return The image type to request
     */
    private VisionClient.ImageType requireAnnotations(){
        VisionClient.ImageType imageType = VisionClient.ImageType.IMAGE_COLOR;
        // At 0 the limited period has expired. It is then decremented to -1, which leaves the
        // setting unchanged afterwards.
        if (_annotationPeriod == 0){
            _requireAnnotations = false;
        }
        if (_annotationPeriod > -1){
            --_annotationPeriod;
        }
        if(_requireAnnotations){
            imageType = VisionClient.ImageType.IMAGE_ANNOTATIONS;
        }
        else if(_machineViewMode == VisionClient.ImageType.IMAGE_EDGES){
            imageType = VisionClient.ImageType.IMAGE_EDGES;
        }
        else if(_machineViewMode == VisionClient.ImageType.IMAGE_PALETTE){
            imageType = VisionClient.ImageType.IMAGE_PALETTE;
        }
        else{
            // Any other machine view mode falls back to the color image.
            imageType = VisionClient.ImageType.IMAGE_COLOR;
        }
        return imageType;
    }


}
