package com.albevan.vision.client;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.vision.client.handler.JsonImageResponseHandler;
import com.albevan.vision.serialization.ImageHttpResponseHandler;
import com.albevan.vision.server.BaseVisionServerClient;
import com.albevan.vision.server.CloseableHttpClientFactory;
import com.albevan.vision.server.VisionServerUriFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Wrapper methods for the image capture set of API calls. Provides functions that allow to retrieve data captured
 * by the current camera, formatted as a BufferedImage.
 */
public class ImageCaptureClient extends BaseVisionServerClient {
/**
 * Class constructor
 * @param uriFactory URI factory instance to use
 */
@Inject
public ImageCaptureClient(VisionServerUriFactory uriFactory, CloseableHttpClientFactory httpClientFactory) {
    super(uriFactory, httpClientFactory);
}

/**
 * toString yields the URL path used directly by the capture methods, so editing a text value
 * changes the endpoint requested.
 */
public enum ImageRequest {
    IMAGE_REQUEST_CURRENT("/current.jpg"),
    IMAGE_REQUEST_LAST("/last.jpg");

    private final String _text;

    ImageRequest(final String text) {
        this._text = text;
    }

    @Override
    public String toString() {
        return _text;
    }
}

/**
 * Each text value is sent verbatim as the "type" query parameter. The constant names do not always
 * match it: IMAGE_UNDISTORTED sends "undistortedColor".
 */
public enum ImageType {
    IMAGE_COLOR("color"),
    IMAGE_EDGES("edges"),
    IMAGE_MAGNITUDE("magnitude"),
    IMAGE_PALETTE("palette"),
    IMAGE_INTENSITY("intensity"),
    IMAGE_ANNOTATIONS("annotations"),
    IMAGE_UNDISTORTED("undistortedColor"),
    IMAGE_UNDISTORTED_EDGES("undistortedEdges"),
    IMAGE_UNDISTORTED_MAGNITUDE("undistortedMagnitude"),
    IMAGE_UNDISTORTED_PALETTE("undistortedPalette"),
    IMAGE_UNDISTORTED_INTENSITY("undistortedIntensity");

    private final String _text;

    ImageType(final String text) {
        this._text = text;
    }

    @Override
    public String toString() {
        return _text;
    }
}

/**
 * Asynchronously captures an image from the vision server API, and returns it as a
 * BufferedImage through the given callback.
 * @param imageRequest One of the following enumeration constants: "/current.jpg", "/last.jpg".
 * @param imageType One of the following enumeration constants, choosing the corresponding image type: "color", "edges", "magnitude", etc.
 * @param futureCallback An object that receives the data retrieved from Vision Server and indicates when the call succeeded.
 * @throws URISyntaxException
 */
public synchronized void captureImage(ImageRequest imageRequest, ImageType imageType,
                                      FutureCallback<BufferedImage> futureCallback) throws URISyntaxException {
    // synchronized only covers building and sending the request. The image arrives later through
    // the callback, so responses from separate calls can still overlap.
    String path = imageRequest.toString();

    List<NameValuePair> parameters = new ArrayList<NameValuePair>();
    parameters.add(new BasicNameValuePair("type", imageType.toString()));

    sendGetAsync(path, parameters, new ImageHttpResponseHandler(futureCallback));
}

/**
 * Blocking counterpart of captureImage. It uses a different response handler and is not
 * synchronized. Example: IMAGE_REQUEST_LAST with IMAGE_EDGES requests /last.jpg?type=edges.
 */
public BufferedImage takeSnapshot(ImageRequest imageRequest, ImageType imageType) throws URISyntaxException, IOException {
    String path = imageRequest.toString();

    List<NameValuePair> parameters = new ArrayList<NameValuePair>();
    parameters.add(new BasicNameValuePair("type", imageType.toString()));

    return sendGetSync(path, parameters, new JsonImageResponseHandler());
}
}
