/*
 * Requests camera images through the capture client and passes them to observers, counting
 * delivered frames with an injected FPS counter. captureImage is asynchronous: it starts profiling
 * before sending, and the callback records the response, then either delivers the image and counts
 * a frame, or reports a capture failure when the image is null. takeSnapshot is the blocking
 * alternative and returns the image directly. FPS observers are registered on the counter itself,
 * separate from this service's observer list.
 */
package com.albevan.vision.gui.wizard.service;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.vision.Utilities.FPSCounter;
import com.albevan.vision.Utilities.FPSCounterObserver;
import com.albevan.vision.client.ImageCaptureClient;
import com.albevan.vision.debug.VisionServerServiceProfiler;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CommonError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.observer.CaptureImageServiceObserver;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URISyntaxException;

public class CaptureImageService extends VisionService<CaptureImageServiceObserver> {

    private final ImageCaptureClient _imageCaptureClient;
    private final FPSCounter _fpsCounter;
    /**
     * Created here, not injected, and labelled "captureImage"; startRequestProfiling and
     * onResponseReceived bracket each captureImage request.
     */
    private VisionServerServiceProfiler _visionServerServiceProfiler;


    @Inject
    public CaptureImageService(ImageCaptureClient imageCaptureClient,
                               FPSCounter fpsCounter,
                               VisionServerErrorCodeInterpreter errorCodeInterpreter) {
        super(errorCodeInterpreter);
        _imageCaptureClient = imageCaptureClient;
        _fpsCounter = fpsCounter;
        _visionServerServiceProfiler = new VisionServerServiceProfiler("captureImage");
    }

    /**
     * Synchronized on the service, so concurrent callers send their requests one at a time; the
     * callback runs outside that lock. Catching Exception covers anything thrown while starting
     * profiling or sending the request.
     */
    public synchronized void  captureImage(ImageCaptureClient.ImageRequest imageRequest, ImageCaptureClient.ImageType imageType) {

        try {
            _visionServerServiceProfiler.startRequestProfiling(getLogger());
            _imageCaptureClient.captureImage(imageRequest, imageType,
                new FutureCallback<BufferedImage>() {
                    @Override
                    public void onSuccess(BufferedImage image) {
                        _visionServerServiceProfiler.onResponseReceived(getLogger());
                        // A null image is reported to observers as RESTART_CAMERA through
                        // onCaptureFailed rather than as a communication error, and the frame
                        // counter advances only for delivered images.
                        if (image != null) {
                            notifyImageReceived(image);
                            _fpsCounter.newFrame();
                        }else{
                            notifyImageCaptureFailed(CommonError.RESTART_CAMERA);
                        }
                    }


                    @Override
                    public void onFailure(Throwable throwable) {
                        logAndNotifyCommunicationError(throwable);
                    }
            });
        }catch (Exception ex) {
            logAndNotifyCommunicationError(ex);
        }
    }

    /**
     * Returns null after a caught IOException or URISyntaxException, which is also logged and
     * reported to observers, so callers must check for null.
     */
    public BufferedImage takeSnapshot(ImageCaptureClient.ImageRequest imageRequest, ImageCaptureClient.ImageType imageType) {

        BufferedImage image = null;

        try {
            image = _imageCaptureClient.takeSnapshot(imageRequest, imageType);
        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }

        return image;
    }

    /**
     * These three methods act on the FPS counter's own observer list.
     */
    public void addFPSCountObserver(FPSCounterObserver observer) {
        _fpsCounter.addObserver(observer);
    }

    public void clearFPSCounterObservers() {
        _fpsCounter.clearObservers();
    }

    public void removeFPSCounterObserver(FPSCounterObserver observer) {
        _fpsCounter.removeObserver(observer);
    }


    private void notifyImageCaptureFailed(BaseError error) {
        for (CaptureImageServiceObserver observer : getObservers()) {
            observer.onCaptureFailed(error);
        }
    }

    private void notifyImageReceived(BufferedImage image) {
        for (CaptureImageServiceObserver observer : getObservers()) {
            observer.onImageReceived(image);
        }
    }

}
