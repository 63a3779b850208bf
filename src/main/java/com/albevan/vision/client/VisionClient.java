/*
 * Wraps an HTTP vision server: it builds request URIs from a host and port that can be changed at
 * runtime, sends blocking GET requests through one client and callback-based ones through a
 * separately started async client. Most control endpoints return JSON that a validator checks and
 * reduces to a success flag, while image endpoints return pictures that are stored in two
 * lock-guarded fields. Async image and capture results reach registered observers through
 * callbacks on the async client's threads. Calibration-grid settings are held locally and only
 * reach the server when sendCalibrationGridParameters is called.
 */
package com.albevan.vision.client;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.calibration.data.VisionContextCalibrationImpl;
import com.albevan.vision.client.handler.ValidatorResponseHandler;
import com.albevan.vision.client.observer.VisionClientObserver;
import com.albevan.vision.client.validation.BasicValidator;
import com.albevan.vision.client.validation.JsonValidator;
import com.albevan.vision.client.validation.SetGridValidator;
import com.albevan.vision.client.validation.StreamCalibrationValidator;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.ur.urcap.api.domain.robot.RobotModel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Meant to be used as a single injected instance, because every caller then shares the same
 * clients, stored images and observer list.
 */
@Deprecated
@Singleton
public class VisionClient {

    /**
     * Query key for the ImageType text on image requests, giving for example
     * "/last.jpg?type=edges".
     */
    private final static String TYPE_PROPERTY_NAME = "type";
    private final static String X_PROPERTY_NAME = "x";
    private final static String Y_PROPERTY_NAME = "y";
    private final static String WIDTH_PROPERTY_NAME = "width";
    private final static String HEIGHT_PROPERTY_NAME = "height";

    private static final Logger LOGGER = LoggerFactory.getLogger(VisionClient.class.getName());

    /**
     * These defaults fill the grid fields at construction and are reapplied by setCalibrationGrid
     * for two of the three handled robot types.
     */
    private static final double DEFAULT_CALIB_GRID_COL_SPACING_METERS = 0.014;
    private static final double DEFAULT_CALIB_GRID_ROW_SPACING_METERS = 0.014;
    private static final int DEFAULT_CALIB_GRID_COLS = 22;
    private static final int DEFAULT_CALIB_GRID_ROWS = 16;
    private static final int DEFAULT_IMAGE_WIDTH = 640;
    private static final int DEFAULT_IMAGE_HEIGHT = 480;

    /**
     * Grid state is only stored here and is sent when sendCalibrationGridParameters runs, so
     * setters followed by no send leave the server unchanged.
     */
    private double _calibGridColSpacingMeters = DEFAULT_CALIB_GRID_COL_SPACING_METERS;
    private double _calibGridRowSpacingMeters = DEFAULT_CALIB_GRID_ROW_SPACING_METERS;
    private int _calibGridCols = DEFAULT_CALIB_GRID_COLS;
    private int _calibGridRows = DEFAULT_CALIB_GRID_ROWS;
    
    /**
     * Used for blocking calls whose result the caller waits for.
     */
    private final CloseableHttpClient _httpClient;

    /**
     * Used for fire-and-forget calls whose results come back through FutureCallback handlers; it
     * must be started before execute, which the constructor does.
     */
    private final CloseableHttpAsyncClient _httpAsyncClient;

    /**
     * Guards both image fields, so readers on caller threads and writers on async callback threads
     * see a whole reference.
     */
    private final ReentrantLock _lock = new ReentrantLock();

    /**
     * Copy-on-write so callbacks can iterate over observers while other threads add or remove
     * them.
     */
    private final List<VisionClientObserver> _observers;

    /**
     * Host and port are read each time a VisionURIBuilder is created, so a change applies to the
     * next request built.
     */
    private String _ipAddress;

    private int _port;

    /**
     * Neither image field is ever null: it starts as the default snapshot, and assignNewImage
     * swaps any null result for the default camera image.
     */
    private BufferedImage _lastImage;

    private BufferedImage _imageAnnotated;

    @Inject
    public VisionClient(@Named("VISION_SERVER_IP_ADDRESS") String ipAddress, @Named("VISION_SERVER_PORT") int port) {
        Preconditions.checkNotNull(ipAddress);
        
        _port = port;
        _ipAddress = ipAddress;
        
        _lastImage = AlbevanVisionStyle.getDefaultSnapshot();
        _imageAnnotated = AlbevanVisionStyle.getDefaultSnapshot();
        
        // Five-second connect, pool-wait and socket timeouts are the client defaults; several
        // requests replace them with their own config.
        RequestConfig config = RequestConfig.custom().setConnectTimeout(5000).
                setConnectionRequestTimeout(5000)
                .setSocketTimeout(5000).build();
        
        _httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();
        _httpAsyncClient = HttpAsyncClients.custom().setDefaultRequestConfig(config).build();
        _observers = new CopyOnWriteArrayList<VisionClientObserver>();
        // Starts the async client here because acquireCameraImage and captureImageInOperationMode
        // may run right after construction.
        start();

    }
    
    public CloseableHttpClient getHttpCLient(){
        return _httpClient;
    }
    
    public CloseableHttpAsyncClient getHttpAsyncClient(){
        return _httpAsyncClient;
    }
    

    public void setIpAddress(String ipAddress) {
        _ipAddress = ipAddress;
    }

    public void setPort(int port) {
        _port = port;
    }

    /**
     * Duplicates are allowed; the same observer added twice is notified twice per event.
     */
    public void addObserver(VisionClientObserver observer) {
        Preconditions.checkNotNull(observer);
        _observers.add(observer);
    }

    public void deleteObserver(VisionClientObserver observer) {
        Preconditions.checkNotNull(observer);
        // Loops until remove returns false, so every duplicate registration is removed.
        while (_observers.remove(observer)) {}
    }

    /**
     * The first listed robot type gets a 16 by 22 grid with 0.008235 m spacing, the other two get
     * the defaults, and any other type leaves the grid unchanged.
     */
    public void setCalibrationGrid(RobotModel.RobotType robotType) {
        Preconditions.checkNotNull(robotType);
        switch (robotType) {
            case UR3:
                setCalibrationGrid(16, 22, 0.008235, 0.008235);
                break;
            case UR5:
                setCalibrationGrid(DEFAULT_CALIB_GRID_ROWS, DEFAULT_CALIB_GRID_COLS, DEFAULT_CALIB_GRID_ROW_SPACING_METERS, DEFAULT_CALIB_GRID_COL_SPACING_METERS);
                break;
            case UR10:
                setCalibrationGrid(DEFAULT_CALIB_GRID_ROWS, DEFAULT_CALIB_GRID_COLS, DEFAULT_CALIB_GRID_ROW_SPACING_METERS, DEFAULT_CALIB_GRID_COL_SPACING_METERS);
                break;
        }
    }

    /**
     * Arguments are stored without range checks, so zero or negative values are only caught, if at
     * all, by the server.
     */
    public void setCalibrationGrid(int calib_grid_rows, int calib_grid_cols, double calib_grid_row_spacing, double calib_grid_col_spacing)
    {
        _calibGridColSpacingMeters = calib_grid_col_spacing;
        _calibGridRowSpacingMeters = calib_grid_row_spacing;
        _calibGridCols = calib_grid_cols;
        _calibGridRows = calib_grid_rows;
        // With the defaults this logs "16 rows of 0.014m, 22 cols of 0.014m".
        LOGGER.info(String.format("%s rows of %sm, %s cols of %sm", String.valueOf(_calibGridRows), String.valueOf(_calibGridRowSpacingMeters),
                String.valueOf(_calibGridCols), String.valueOf(_calibGridColSpacingMeters)));
    }

    /**
     * With the defaults the query is rows=16&cols=22&rowspacing=0.014&colspacing=0.014 on
     * "/setcalibgrid"; SetGridValidator gets the same four values so it can compare them with the
     * server's reply.
     */
    public boolean sendCalibrationGridParameters() throws IOException {

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("rows", String.valueOf(_calibGridRows)));
        parameters.add(new BasicNameValuePair("cols", String.valueOf(_calibGridCols)));
        parameters.add(new BasicNameValuePair("rowspacing", String.valueOf(_calibGridRowSpacingMeters)));
        parameters.add(new BasicNameValuePair("colspacing", String.valueOf(_calibGridColSpacingMeters)));

        URI uri = createURI("/setcalibgrid", parameters);
        HttpGet http_get = new HttpGet(uri);

        LOGGER.info(uri.toASCIIString());

        ResponseHandler<JsonValidator> handler = new ValidatorResponseHandler(new SetGridValidator(_calibGridRows, _calibGridCols, _calibGridRowSpacingMeters, _calibGridColSpacingMeters));
        JsonValidator validator = _httpClient.execute(http_get, handler);
        return validator.isSuccess();
    }

    public boolean beginAutoCalib() throws IOException {
        return basicRequest("/beginautocalib");
    }

    public boolean rejectCalibration() throws IOException {
        return basicRequest("/rejectcalib");
    }

    /**
     * Never returns null: if the URI cannot be built, the connection fails or the validator yields
     * no calibration, an empty calibration from the builder is returned.
     */
    public VisionContextCalibration getCalibration(String calibrationName) {
        
        VisionContextCalibration calibration = null;
        JsonValidator validator;
    
        try {

            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            // String.valueOf on a null name gives the text "null", which is sent as the parameter
            // value.
            parameters.add(new BasicNameValuePair("calibrationName", String.valueOf(calibrationName)));

            final URIBuilder b = new VisionURIBuilder()
                            .setPath("/streamoutcalib")
                            .setParameters(parameters);

            URI uri = b.build();

            HttpGet http_get = new HttpGet(uri);
            // This per-request config takes the place of the client default, giving a 10 s socket
            // timeout for the streamed calibration.
            http_get.setConfig(RequestConfig.custom().setSocketTimeout(10000).build());

            ResponseHandler<JsonValidator> handler = new ValidatorResponseHandler(new StreamCalibrationValidator());
            validator = _httpClient.execute(http_get, handler);
            calibration = ((StreamCalibrationValidator)validator).getCalibration(); 

        } catch (URISyntaxException ex) {
            LOGGER.error(ex.getMessage(), ex);
        } catch (IOException ex) {
            LOGGER.error("Connection problem with the vision server", ex);
        }
        
        if (calibration == null)
            calibration = VisionContextCalibrationImpl.builder().create();
        
        return calibration;
    }
    
    public boolean rejectModel() throws IOException {
        return basicRequest("/rejectmodel");
    }

    /**
     * Each constant's text is the URL path used for that image request.
     */
    public static enum ImageRequest {

        IMAGE_REQUEST_CURRENT("/current.jpg"),
        IMAGE_REQUEST_LAST("/last.jpg");

        private final String _text;

        ImageRequest(String text) {
            _text = text;
        }

        @Override
        public String toString() {
            return _text;
        }
    }

    /**
     * Each constant's text is the value of the "type" query parameter.
     */
    public static enum ImageType {

        IMAGE_COLOR("color"),
        IMAGE_EDGES("edges"),
        IMAGE_MAGNITUDE("magnitude"),
        IMAGE_PALETTE("palette"),
        IMAGE_ANNOTATIONS("annotations"),
        IMAGE_UNDISTORTED("undistortedColor"),
        IMAGE_UNDISTORTED_EDGES("undistortedEdges"),
        IMAGE_UNDISTORTED_MAGNITUDE("undistortedMagnitude"),
        IMAGE_UNDISTORTED_PALETTE("undistortedPalette"),
        IMAGE_UNDISTORTED_INTENSITY("undistortedIntensity");

        private final String _text;

        ImageType(String text) {
            _text = text;
        }

        @Override
        public String toString() {
            return _text;
        }
    }
    
    /**
     * Fetches one image and stores it in the annotated field only for IMAGE_ANNOTATIONS, otherwise
     * in the last-image field; for example LAST with EDGES requests "/last.jpg?type=edges" and
     * updates the last image.
     */
    public void acquireCameraImage(ImageRequest imageRequest, ImageType imageType, boolean wait) throws IOException {
        boolean annotated = imageType == ImageType.IMAGE_ANNOTATIONS;
        final URI uri = createDisplayImageURI(imageRequest, imageType);
        HttpGet http_get = new HttpGet(uri);
        // Ninety-second socket timeout, since the server may take long to produce the picture.
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(90000).build());

        // The blocking path stores the image without notifying observers, because the caller reads
        // it back through the getters after return.
        if (wait) {
            BufferedImage image = _httpClient.execute(http_get, new ImageResponseHandler(_observers));
            assignNewImage(image, annotated, false);
        } else {
            // Returns at once; AcquireImageResponseHandler later stores the image and notifies
            // observers.
            _httpAsyncClient.execute(http_get, new AcquireImageResponseHandler(annotated));
        }
    }
    
    /**
     * Returns null if the URI cannot be built; the error is only logged.
     */
    private URI createDisplayImageURI(ImageRequest imageRequest, ImageType imageType) {
        URI uri = null;

        try {
            uri = new VisionURIBuilder()
                    .setPath(imageRequest.toString())
                    .addParameter(TYPE_PROPERTY_NAME, imageType.toString())
                    .build();

        } catch (URISyntaxException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }

        return uri;
    }

    public boolean endServoInit() throws IOException {
        return basicRequest("/endservoinit");
    }

    /**
     * For requests where we don't need any parameters
     */
    private boolean basicRequest(String uriPath) throws IOException {
        // Sends a parameterless GET to the path and returns the BasicValidator's success flag,
        // with a 10 s socket timeout and 5 s connect and pool waits.
        Preconditions.checkNotNull(uriPath);
        LOGGER.info("basicRequest : " + uriPath);
        URI uri = null;

        try {
            uri = new VisionURIBuilder().setPath(uriPath).build();
        } catch (URISyntaxException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        
        ResponseHandler<JsonValidator> handler = new ValidatorResponseHandler(new BasicValidator());
        HttpGet httpGet = new HttpGet(uri);
        // Sets all three timeouts so that replacing the client default does not drop the connect
        // limits.
        httpGet.setConfig(RequestConfig.custom().setConnectTimeout(5000)
                .setConnectionRequestTimeout(5000).setSocketTimeout(10000).build());

        JsonValidator validator = _httpClient.execute(httpGet, handler);
        return validator.isSuccess();
    }

    public boolean resetServerState() throws IOException {
        return basicRequest("/resetserverstate");
    }

    /**
     * Returns the stored annotated image without contacting the server.
     */
    public BufferedImage getImageAnnotated() {
        return getCameraImage(true);
    }
    

    /**
     * Same as acquireCameraImage with wait set, so the image is stored before this returns.
     */
    public void takeSnapshot(ImageRequest imageRequest, ImageType imageType) throws IOException {
        acquireCameraImage(imageRequest, imageType, true);
    }

    public BufferedImage getCameraImage() {
        return getCameraImage(false);
    }

    /**
     * Taken under the lock so a reader never sees a field mid-update by a callback thread.
     */
    private BufferedImage getCameraImage(boolean annotated) {
        try {
            _lock.lock();

            if (annotated)
                return _imageAnnotated;
            else
                return _lastImage;
        } finally {
            _lock.unlock();
        }
    }
    
    public boolean beginOperationMode(boolean constant_illumination) throws IOException {
        LOGGER.info("/beginoperationmode");

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        // The boolean is sent as the text "true" or "false".
        parameters.add(new BasicNameValuePair("constantillumination", String.valueOf(constant_illumination)));
        URI uri = createURI("/beginoperationmode", parameters);
        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(10000).build());

        ResponseHandler<JsonValidator> handler = new ValidatorResponseHandler(new BasicValidator());
        JsonValidator validator = _httpClient.execute(http_get, handler);
        return validator.isSuccess();
    }

    public boolean endOperationMode() throws IOException {
        return basicRequest("/endoperationmode");
    }


    /**
     * A null parameter list is treated as empty, so the URI has no query; a syntax error yields
     * null after logging.
     */
    protected URI createURI(String path, List<NameValuePair> parameters) {

        Preconditions.checkNotNull(path);

        if (parameters == null)
            parameters = new ArrayList<NameValuePair>();

        URI uri = null;

        try {

            final URIBuilder b = new VisionURIBuilder()
                    .setPath(path)
                    .setParameters(parameters);

            uri = b.build();

        } catch (URISyntaxException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        return uri;
    }

    private void start() {
        LOGGER.info("Starting async http client.");

        _httpAsyncClient.start();
    }

    /**
     * An inner class so each new builder picks up the current _ipAddress and _port, always with
     * the http scheme.
     */
    private class VisionURIBuilder extends URIBuilder {

        public VisionURIBuilder() {
            setScheme("http");
            setHost(_ipAddress);
            setPort(_port);
        }
    }

    /**
     * Clears observers first so no callback finishing during shutdown notifies them; an
     * IOException from the first close skips the second.
     */
    public void close() {
        _observers.clear();

        try {
            _httpClient.close();
            _httpAsyncClient.close();
        } catch (IOException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    /**
     * Parses the error body with BasicValidator and passes its code and error text to each
     * observer.
     */
    private void notifyImageAcquiringError(String content) {

        BasicValidator validator = new BasicValidator();
        validator.validate(content);

        for (VisionClientObserver observer : _observers) {
            observer.imageCaptureError(validator.getCode(), validator.getError());
        }
    }
    
    /**
     * A null image is logged and replaced by the default camera image, so both stored fields stay
     * non-null.
     */
    private void assignNewImage(BufferedImage image, boolean annotated, boolean notify) {
        if (image == null) {
            LOGGER.error(String.format("Failed to update new image. Annotated : %s", annotated));
            image = AlbevanVisionStyle.getDefaultCameraImage();
        }

        if (annotated)
            setImageAnnotated(image, notify);
        else
            setCameraImage(image, notify);
    }

    /**
     * Asynchronous; the result reaches observers only through captureImageOver in
     * CaptureImageHandler, with a 15 s socket timeout.
     */
    public void captureImageInOperationMode()
    {
        URI uri = createURI("/captureimage", null);
        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(15000).build());

        _httpAsyncClient.execute(http_get, new CaptureImageHandler(_observers));
    }

    /**
     * Observers are called while the lock is held, so a slow observer delays readers of either
     * image.
     */
    private void setImageAnnotated(BufferedImage image, boolean notify) {
        try {
            _lock.lock();
            _imageAnnotated = image;
            if (notify) {
          
                for (VisionClientObserver observer : _observers) {
                    observer.newImageAcquired(image, true);
                }
            }

        } finally {
            _lock.unlock();
        }
    }

    private void setCameraImage(BufferedImage image, boolean notify) {
        try {
            _lock.lock();
            _lastImage = image;
            if (notify) {
                for (VisionClientObserver observer : _observers) {
                    observer.newImageAcquired(image, false);
                }
            }
        } finally {
            _lock.unlock();
        }
    }

    /**
     * Uses the client default timeouts; the reply is checked by BasicValidator.
     */
    public boolean resetZoomRegion() throws IOException {
        URI uri = createURI("/resetzoomregion", null);

        LOGGER.info(uri.toASCIIString());
        HttpGet http_get = new HttpGet(uri);
        BasicValidator validator = (BasicValidator) _httpClient.execute(http_get, new ValidatorResponseHandler(new BasicValidator()));
        return validator.isSuccess();
    }

    /**
     * Callback for async image requests; it stores the decoded image and notifies observers in
     * every outcome except cancellation.
     */
    private class AcquireImageResponseHandler implements FutureCallback<HttpResponse> {

        /**
         * Stays null when reading or decoding fails, which assignNewImage then turns into the
         * default camera image.
         */
        protected BufferedImage image = null;
        private final boolean _annotated;

        public AcquireImageResponseHandler(boolean annotated) {
            _annotated = annotated;
        }

        @Override
        public void completed(HttpResponse response) {
            InputStream stream = null;
            try {
                stream = response.getEntity().getContent();
                // The body is buffered as bytes so it can be decoded as an image and, failing
                // that, read again as error text.
                byte[] bytes = IOUtils.toByteArray(stream);
                image = ImageIO.read(new ByteArrayInputStream(bytes));
                // A body that ImageIO cannot decode is taken to be an error reply. The whole body
                // is read as text in the platform charset and sent to observers.
                if (image == null) {
                    notifyImageAcquiringError(new String(bytes));
                }
            } catch (IOException ex) {
                LOGGER.error(ex.getMessage(), ex);
            } catch (UnsupportedOperationException ex) {
                LOGGER.error(ex.getMessage(), ex);

            } finally {
                try {
                    if (stream != null)
                        stream.close();
                } catch (IOException ex) {
                    LOGGER.error(ex.getMessage(), ex);
                }
            }
            // Runs after the stream is closed, whether decoding worked or not, so observers always
            // get newImageAcquired.
            assignNewImage(image, _annotated, true);
        }

        @Override
        public void failed(Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            // The image is still null here, so observers receive the default camera image.
            assignNewImage(image, _annotated, true);
        }

        @Override
        public void cancelled() {
            // Only logs; neither stored image changes and observers hear nothing.
            LOGGER.error("Request cancelled");
        }
    }

    /**
     * Blocking handler that decodes the body as an image; its result goes to assignNewImage with
     * notification off.
     */
    private static class ImageResponseHandler implements ResponseHandler<BufferedImage> {

        private final List<VisionClientObserver> _observers;

        public ImageResponseHandler(List<VisionClientObserver> observers) {

            Preconditions.checkNotNull(observers);
            _observers = observers;
        }

        @Override
        public BufferedImage handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
            BufferedImage image = null;
            InputStream stream = null;
            try {
                HttpEntity entity = response.getEntity();
                stream = entity.getContent();
                // ImageIO returns null when no reader recognises the data.
                image = ImageIO.read(stream);

                // An undecodable body becomes the default camera image, while an IOException
                // leaves null for assignNewImage to replace.
                if (image == null) {
                    image = AlbevanVisionStyle.getDefaultCameraImage();
                }

            } catch (IOException ex) {
                LOGGER.error(ex.getMessage(), ex);

            } catch (UnsupportedOperationException ex) {
                LOGGER.error(ex.getMessage(), ex);

            } finally {
                // Closing here can throw IOException, which propagates to the execute caller.
                if (stream != null)
                    stream.close();
            }

            return image;
        }
    }

    /**
     * Callback for operation-mode capture; each outcome calls captureImageOver once per observer.
     */
    private static class CaptureImageHandler implements FutureCallback<HttpResponse> {

        private final List<VisionClientObserver> _observers;

        public CaptureImageHandler(List<VisionClientObserver> observers) {
            _observers = observers;
        }

        @Override
        public void completed(HttpResponse response) {

            BasicValidator validator = new BasicValidator();

            try {
                // The JSON body is read as text and validated; on an IOException the validator is
                // left unvalidated.
                validator.validate(EntityUtils.toString(response.getEntity()));

            } catch (IOException ex) {
                LOGGER.error(ex.getMessage(), ex);
            } finally {

                try {
                    // Releases the entity's stream in case toString failed partway.
                    EntityUtils.consume(response.getEntity());
                } catch (IOException ex) {
                    LOGGER.error(ex.getMessage(), ex);
                }
            }

            // Success passes code 0 and the server message; failure passes the validator's code
            // and error.
            for (VisionClientObserver observer : _observers) {
                if (validator.isSuccess())
                    observer.captureImageOver(validator.isSuccess(), 0, validator.getMessage());
                else
                    observer.captureImageOver(validator.isSuccess(), validator.getCode(), validator.getError());
            }
        }

        @Override
        public void failed(Exception ex) {
            LOGGER.error("Failed to capture image", ex);

            for (VisionClientObserver observer : _observers) {
                // Transport failure is reported as code -1, and cancellation below as code -2.
                observer.captureImageOver(false, -1, "Request failed");
            }
        }

        @Override
        public void cancelled() {
            LOGGER.error("Capture image cancelled.");

            for (VisionClientObserver observer : _observers) {
                observer.captureImageOver(false, -2, "Request cancelled");
            }
        }
    }
}
