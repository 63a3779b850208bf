package com.albevan.vision.calibration;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.client.calibration.response.StreamOutCalibrationResponse;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.client.model.response.CalibrationPlanesResponse;
import com.albevan.vision.client.model.response.FindGridResponse;
import com.albevan.vision.client.streamer.StreamingVisionServerClient;
import com.albevan.vision.client.validation.JsonValidator;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;
import com.albevan.vision.server.BaseVisionServerClient;
import com.albevan.vision.server.CloseableHttpClientFactory;
import com.albevan.vision.server.VisionServerUriFactory;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;

/**
 * Sends calibration requests to the vision server. Some are sent directly over HTTP here; the
 * others are delegated to the streaming client.
 */
@Singleton
public class CalibrationClient extends BaseVisionServerClient {

    private final StreamingVisionServerClient _streamingVisionServerClient;

    @Inject
    public CalibrationClient(VisionServerUriFactory visionServerUriFactory, CloseableHttpClientFactory httpClientFactory,
                             StreamingVisionServerClient streamingVisionServerClient) {
        super(visionServerUriFactory, httpClientFactory);
        _streamingVisionServerClient = streamingVisionServerClient;
    }

    /**
     * Set the aligning state and stream the calibration asynchronously.
     *
     * @param settings the calibration to stream
     * @param currentFlangePosition the current robot flange position
     * @param futureCallback the callback to receive the response asynchronously
     * @throws URISyntaxException if something went wrong while creating the request data
     */
    public void setAligningStateAndStreamCalibration(VisionContextCalibration settings, List<Double> currentFlangePosition,
                                                     FutureCallback<BasicVisionServerResponse> futureCallback)
            throws URISyntaxException {
        _streamingVisionServerClient.setAligningStateAndStreamCalibrationAsync(settings, currentFlangePosition, futureCallback);
    }

    /**
     * Get position of the calibration grid and the camera
     *
     * @throws URISyntaxException
     */
    public void requestGridPoseForAlign(FutureCallback<AlignmentPoseResponse> futureCallback) throws URISyntaxException {

        URI uri = createURI("/aligntocalibrationplane",  null);

        HttpGet request = new HttpGet(uri);
        // Only the socket timeout is set. The connect and connection-request timeouts keep the
        // RequestConfig defaults.
        RequestConfig requestConfig = RequestConfig.custom()
                .setSocketTimeout(DEFAULT_TIMEOUT)
                .build();
        request.setConfig(requestConfig);

        // Asynchronous: this returns before the reply arrives. The deserializer parses the JSON
        // and completes futureCallback, so no result exists when this method returns.
        getHttpClientAsync().execute(request, new AlignmentPoseResponseDeserializer(futureCallback));
    }

    /**
     * End the aligning state
     *
     * @throws java.io.IOException
     * @throws VisionServerResponseException if the vision server reports a failure
     */
    public void endAligningState() throws IOException, VisionServerResponseException {

        // Synchronous, unlike the grid requests. A reply that is not a success becomes an
        // exception carrying the server's error text and code.
        JsonValidator jsonValidator = executeBasicGet("/endaligning");

        if(!jsonValidator.isSuccess()) {
            throw new VisionServerResponseException(jsonValidator.getError(), jsonValidator.getCode());
        }
    }

    /**
     * Extract the calibration planes at the current flange position
     *
     * @param currentFlangePosition Is the current robot flange position.
     * @param futureCallback        the callback to receive the response asynchronously
     * @throws java.net.URISyntaxException if something went wrong while creating the request data
     */
    public void extractCalibrationPlane(VisionContextCalibration settings, List<Double> currentFlangePosition,
                                        FutureCallback<CalibrationPlanesResponse> futureCallback)
            throws IOException, URISyntaxException {
        _streamingVisionServerClient.extractCalibrationPlanes(settings, currentFlangePosition, futureCallback);
    }

    /**
     * Begins calibration state
     *
     * @throws java.io.IOException
     */
    public boolean beginUpdateCalibrationState() throws IOException {
        return _streamingVisionServerClient.beginUpdateCalibrationState();
    }

    /**
     * Ends calibration state
     *
     * @throws java.io.IOException
     */
    public boolean endUpdateCalibrationState() throws IOException {
        return _streamingVisionServerClient.endUpdateCalibrationState();
    }

    /**
     * Forwards every argument unchanged to the streaming client, which delivers the result to
     * futureCallback.
     */
    public void updateCalibration(VisionContextCalibration settings, List<NameValuePair> settingsToUpdate,
                                  List<Double> flanges, Integer focusReference, String newName, FutureCallback<StreamOutCalibrationResponse> futureCallback)
            throws URISyntaxException {
        _streamingVisionServerClient.updateCalibration(settings, settingsToUpdate, flanges, focusReference, newName, futureCallback);
    }

    /**
     * Forwards to the streaming client; the cloned calibration response arrives through
     * futureCallback.
     */
    public void cloneCalibration(String newName, FutureCallback<StreamOutCalibrationResponse> futureCallback)
            throws URISyntaxException, IOException {
        _streamingVisionServerClient.cloneCalibration(newName, futureCallback);
    }

    /**
     * Find the calibration grid in the source image.
     *
     * @throws URISyntaxException
     */
    public void findCalibrationGrid(FutureCallback<FindGridResponse> futureCallback) throws URISyntaxException {

        // Same asynchronous pattern as requestGridPoseForAlign, but it uses the generic
        // deserializer typed with FindGridResponse.class.
        URI uri = createURI("/findcalibgrid",  null);

        HttpGet request = new HttpGet(uri);
        RequestConfig requestConfig = RequestConfig.custom()
                .setSocketTimeout(DEFAULT_TIMEOUT)
                .build();
        request.setConfig(requestConfig);

        getHttpClientAsync().execute(request, new VisionServerJsonHttpResponseDeserializer<FindGridResponse>(futureCallback, FindGridResponse.class));
    }
}
