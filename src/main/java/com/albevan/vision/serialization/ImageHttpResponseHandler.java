/*
 * Reads an image from the body of an HTTP response with ImageIO and forwards it to a Guava
 * callback. Read errors and cancellation become ImageValidationException failures with code 0. The
 * Apache async client calls completed, failed or cancelled, and completed calls failed itself when
 * reading throws.
 */
package com.albevan.vision.serialization;

import com.albevan.vision.client.handler.exception.ImageValidationException;
import com.albevan.vision.gui.AlbevanVisionStyle;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.http.HttpResponse;
import org.apache.http.concurrent.FutureCallback;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageHttpResponseHandler implements FutureCallback<HttpResponse> {
    private static final Logger LOGGER = LoggerFactory.getLogger(VisionServerJsonHttpResponseDeserializer.class.getName());

    private final com.google.common.util.concurrent.FutureCallback<BufferedImage> _futureCallback;
    /**
     * Holds the most recently decoded image and stays set after completed returns; it is
     * protected, so subclasses see it.
     */
    protected BufferedImage image = null;

    public ImageHttpResponseHandler(com.google.common.util.concurrent.FutureCallback<BufferedImage> futureCallback) {
        this._futureCallback = futureCallback;
    }

    public void completed(HttpResponse response) {
        InputStream stream = null;
        try {
            stream = response.getEntity().getContent();
            image = ImageIO.read(stream);

            // ImageIO.read returns null when no installed reader recognises the data, so an
            // unreadable body yields the default camera image instead of a failure.
            if (image == null) {
                image = AlbevanVisionStyle.getDefaultCameraImage();
            }
            _futureCallback.onSuccess(image);
        } catch (IOException ex) {
            failed(ex);
        } catch (UnsupportedOperationException ex) {
            failed(ex);
        } finally {
            // Closes the content stream on every path; a close error is only logged, because the
            // callback has already been notified by this point.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
    }

    public void failed(final Exception ex) {
        _futureCallback.onFailure(new ImageValidationException(0, ex.getMessage()));
    }

    public void cancelled() {
        _futureCallback.onFailure(new ImageValidationException(0, "Request cancelled"));
    }

}
