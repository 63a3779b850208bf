package com.albevan.vision.client;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.vision.client.handler.ValidatorResponseHandler;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.client.model.CameraSettings;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.client.model.response.CameraSettingsBody;
import com.albevan.vision.client.model.response.CameraSettingsResponse;
import com.albevan.vision.client.model.response.IsTriggerInProgressResponse;
import com.albevan.vision.client.validation.BasicValidator;
import com.albevan.vision.client.validation.IntegerValidator;
import com.albevan.vision.serialization.BasicModelVisionServerHttpResponseDeserializer;
import com.albevan.vision.serialization.CameraSettingsResponseDeserializer;
import com.albevan.vision.serialization.TriggerInProgressResponseDeserializer;
import com.albevan.vision.server.BaseVisionServerClient;
import com.albevan.vision.server.CloseableHttpClientFactory;
import com.albevan.vision.server.VisionServerUriFactory;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Wrapper methods for the Camera Settings set of API calls
 */
public class CameraSettingsClient extends BaseVisionServerClient {
    /**
     * Query keys shared by several endpoints. The width and height keys serve both the
     * display-size and zoom-region calls, so renaming one changes both requests.
     */
    private static final String X_PROPERTY_NAME = "x";
    private static final String Y_PROPERTY_NAME = "y";
    private static final String WIDTH_PROPERTY_NAME = "width";
    private static final String HEIGHT_PROPERTY_NAME = "height";
    private static final String FOCUS_PROPERTY_NAME = "focus";
    private static final String EXPOSURE_PROPERTY_NAME = "exposure";
    private static final String WHITE_BALANCE_PROPERTY_NAME = "whiteBalance";

/**
 * Class constructor
 * @param uriFactory URI factory instance to use
 */
@Inject
public CameraSettingsClient(VisionServerUriFactory uriFactory, CloseableHttpClientFactory httpClientFactory) {
    super(uriFactory, httpClientFactory);
}

/**
 * Sets the size of the captured image (can be different from the camera capture resolution).
 * @param width New desired width.
 * @param height New desired height.
 * @throws IOException
 * @throws URISyntaxException
 * @return <code>true</code> if the operation is a success, <code>false</code> otherwise.
 */
public boolean setDisplaySize(int width, int height) throws IOException, URISyntaxException {
    List<NameValuePair> parameters = new ArrayList<NameValuePair>();
    // Example: setDisplaySize(640, 480) sends width=640 and height=480 to /setdisplaysize.
    parameters.add(new BasicNameValuePair(WIDTH_PROPERTY_NAME, String.valueOf(width)));
    parameters.add(new BasicNameValuePair(HEIGHT_PROPERTY_NAME, String.valueOf(height)));
    // A rejection reported in the server's reply comes back as false, not as an exception. The
    // declared exceptions only come out of the request call itself.
    BasicValidator validator = sendGetSync("/setdisplaysize", parameters, new ValidatorResponseHandler<>(new BasicValidator()));
    return validator.isSuccess();
}

/**
 * Sets the region to zoom on. This zoom is digital (i.e. it only crops the image).
 * @param x X coordinate of the top-left corner of the zoom area
 * @param y Y coordinate of the top-left corner of the zoom area
 * @param width Width of the zoom area; must be >= 0, set to <code>0</code> to indicate the whole width of the screen.
 * @param height Height of the zoom area; must be >= 0, set to <code>0</code> to indicate the whole height of the screen.
 * @throws IOException
 * @throws URISyntaxException
 * @return <code>true</code> if the operation is a success, <code>false</code> otherwise.
 */
public boolean setZoomRegion(int x, int y, int width, int height) throws IOException, URISyntaxException {
    List<NameValuePair> parameters = new ArrayList<NameValuePair>();
    parameters.add(new BasicNameValuePair(X_PROPERTY_NAME, String.valueOf(x)));
    parameters.add(new BasicNameValuePair(Y_PROPERTY_NAME, String.valueOf(y)));
    // The values are sent as given, with no check here. The documented rule that width and height
    // be >= 0, with 0 meaning the full dimension, is left to the server.
    parameters.add(new BasicNameValuePair(WIDTH_PROPERTY_NAME, String.valueOf(width)));
    parameters.add(new BasicNameValuePair(HEIGHT_PROPERTY_NAME, String.valueOf(height)));

    BasicValidator validator = sendGetSync("/setzoomregion", parameters, new ValidatorResponseHandler<>(new BasicValidator()));
    return validator.isSuccess();
}

/**
 * Resets zoom to the full frame and disables digital zoom.
 * @throws IOException
 * @throws URISyntaxException
 * @return <code>true</code> if the operation is a success, <code>false</code> otherwise.
 */
public boolean resetZoomRegion() throws IOException, URISyntaxException {
    BasicValidator validator = sendGetSync("/resetzoomregion", null, new ValidatorResponseHandler<>(new BasicValidator()));
    return validator.isSuccess();
}

/**
 * Asynchronously triggers auto-control features of the camera if the current camera settings policy is set to AUTOMATIC.
 * @param triggerAutofocus Triggers the auto-focus
 * @param triggerExposure Triggers the auto-exposure
 * @param triggerWhiteBalance Triggers the white-balance
 * @throws IOException
 * @throws URISyntaxException
 */
public void triggerAutoControls(boolean triggerAutofocus, boolean triggerExposure, boolean triggerWhiteBalance, FutureCallback<BasicVisionServerResponse> futureCallback) throws IOException, URISyntaxException {
    List<NameValuePair> parameters = new ArrayList<NameValuePair>();
    parameters.add(new BasicNameValuePair(FOCUS_PROPERTY_NAME, String.valueOf(triggerAutofocus)));
    parameters.add(new BasicNameValuePair(EXPOSURE_PROPERTY_NAME, String.valueOf(triggerExposure)));
    parameters.add(new BasicNameValuePair(WHITE_BALANCE_PROPERTY_NAME, String.valueOf(triggerWhiteBalance)));

    // The three flags go as query parameters with no request body. The method returns once the
    // request is handed off, and the outcome reaches futureCallback.
    sendPostAsync("/trigger", parameters, null, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
}

/**
 * Asynchronous status query. The answer is delivered to the callback as an
 * IsTriggerInProgressResponse rather than returned.
 */
public void isTriggerInProgress(FutureCallback<IsTriggerInProgressResponse> futureCallback) throws URISyntaxException {
    sendGetAsync("/triggerinprogress", null, new TriggerInProgressResponseDeserializer(futureCallback));
}

/**
 * Asynchronously sets the camera settings. The exact settings applied depend on the <code>policy</code> set in the settings.
 * <ul>
 *     <li>AUTOMATIC: Sets the auto-features modes (exposureMode, whiteMode and focusMode).</li>
 *     <li>MASTER: Sets the auto-features modes and sets the skipPerformance flag value.</li>
 *     <li>DEFAULT: Does not set anything but retrieves the current settings.</li>
 * </ul>
 * @param cameraSettings Camera settings POJO to send
 * @param setManualValuesIfModeChanged Force an update of the manual properties when an auto setting is changed to manual
 * @throws IOException
 * @throws URISyntaxException
 */
public void setCameraSettings(CameraSettings cameraSettings, boolean setManualValuesIfModeChanged, FutureCallback<BasicVisionServerResponse> futureCallback) throws IOException, URISyntaxException {
    List<NameValuePair> parameters = new ArrayList<NameValuePair>();
    // The flag goes in the query string as the literal text "true" or "false", while the settings
    // themselves travel in the POST body built below.
    parameters.add(new BasicNameValuePair("setManualValuesIfModeChanged", setManualValuesIfModeChanged ? "true" : "false"));

    CameraSettingsBody cameraSettingsBody = new CameraSettingsBody(cameraSettings);

    sendPostAsync("/setcamerasettings", parameters, cameraSettingsBody, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
}

public void getCameraSettings(FutureCallback<CameraSettingsResponse> futureCallback) throws URISyntaxException {
    sendGetAsync("/getcamerasettings", null, new CameraSettingsResponseDeserializer(futureCallback));
}

/**
 * Uses GET with no parameters, unlike setCameraSettings, which posts a body. The result arrives
 * through the callback.
 */
public void setDefaultCameraSettings(FutureCallback<BasicVisionServerResponse> futureCallback) throws IOException, URISyntaxException {
    sendGetAsync("/setdefaultcamerasettings", null, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
}

public int addNewCameraSettings() throws IOException, URISyntaxException, VisionServerResponseException {
    // Unlike the boolean setters, failure here throws with the server's error and code. Callers
    // never see an id from a failed call. The id is read from the "newcamerasettingsid" field of
    // the reply.
    IntegerValidator validator = sendGetSync("/addCameraSettings", null, new ValidatorResponseHandler<>(new IntegerValidator("newcamerasettingsid")));
    if(!validator.isSuccess())
        throw new VisionServerResponseException(validator.getError(), validator.getCode());

    return validator.getValue();
}

public void changeCameraSettings(int cameraSettingsId, FutureCallback<BasicVisionServerResponse> futureCallback) throws IOException, URISyntaxException {
    List<NameValuePair> parameters = new ArrayList<NameValuePair>();
    // The id, such as one returned by addNewCameraSettings, travels under the key "index", not
    // under a name containing "id".
    parameters.add(new BasicNameValuePair("index", Integer.toString(cameraSettingsId)));

    sendPostAsync("/changecamerasettings", parameters, null, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
}
}
