/*
 * Sends model and calibration data to the vision server as JSON POST requests, using the URI
 * factory and HTTP clients of the base class. Most calls are asynchronous: the request goes to the
 * async client, and a deserializer hands the parsed server response to the caller's
 * FutureCallback. The two update-calibration state calls instead block on the synchronous client
 * and return the server's success flag. Two private helpers build the calibration bodies, and a
 * calibration update also appends the grid type from the injected fetcher, the focus and the
 * calibration name as parameters.
 */
package com.albevan.vision.client.streamer;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.vision.calibration.CalibrationGridTypeFetcher;
import com.albevan.vision.calibration.GridType;
import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.client.calibration.response.StreamOutCalibrationResponse;
import com.albevan.vision.client.calibration.response.StreamOutCalibrationResponseDeserializer;
import com.albevan.vision.client.handler.ValidatorResponseHandler;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.client.model.response.CalibrationPlanesResponse;
import com.albevan.vision.client.validation.BasicValidator;
import com.albevan.vision.serialization.BasicModelVisionServerHttpResponseDeserializer;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;
import com.albevan.vision.server.BaseVisionServerClient;
import com.albevan.vision.server.CloseableHttpClientFactory;
import com.albevan.vision.server.VisionServerUriFactory;
import com.albevan.vision.teaching.data.VisionContextLearning;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class StreamingVisionServerClient extends BaseVisionServerClient {

    /**
     * Supplies the current grid type, whose ordinal is sent with every calibration update.
     */
    private final CalibrationGridTypeFetcher _gridTypeFetcher;

    /**
     * Created by Guice injection; the URI and HTTP client factories are passed on to the base
     * class.
     */
    @Inject
	public StreamingVisionServerClient(VisionServerUriFactory visionServerUriFactory,
                                       CloseableHttpClientFactory closeableHttpClientFactory,
                                       CalibrationGridTypeFetcher gridTypeFetcher) {
		super(visionServerUriFactory, closeableHttpClientFactory);
        _gridTypeFetcher = gridTypeFetcher;
	}

    /**
     * Posts the whole model set to /streaminmodel; the result reaches the caller only through
     * futureCallback, and a null context throws before any request is built.
     */
    public void streamInModelAsync(VisionContextLearning vcl, FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        Preconditions.checkNotNull(vcl);
		getLogger().info("/streaminmodel");

		JSONObject modelSetJsonRequest = new JSONObject();
        // The model set is the only key in the request object.
        modelSetJsonRequest.put("modelset", new JSONObject(vcl.toJSON()));

        URI streamInModelUri = createURI("/streaminmodel", null);
        HttpPost httpPost = new HttpPost(streamInModelUri);
        // Only the socket timeout is configured, set to the base class DEFAULT_TIMEOUT, which
        // bounds the wait for response data.
        httpPost.setConfig(RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build());
        try {
			// The JSON text passes through the inherited escapeNonAscii before it becomes the
			// request entity.
			httpPost.setEntity(new StringEntity(escapeNonAscii(modelSetJsonRequest.toString())));
            getHttpClientAsync().execute(httpPost, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
		} catch (UnsupportedEncodingException e) {
            getLogger().error(e.getMessage(), e);
        }
    }

	/**
	 * Posts the calibration and the tool pose to /streamincalib; both arguments must be non-null,
	 * and the response is decoded by the same deserializer used for model streaming.
	 */
	public void streamInCalibrationAsync(VisionContextCalibration vcc, List<Double> actualTool,
                                         FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        Preconditions.checkNotNull(vcc);
        Preconditions.checkNotNull(actualTool);

        getLogger().info("/streamincalib");
        URI streamInCalibrationUri = createURI("/streamincalib", null);
        HttpPost httpPost = new HttpPost(streamInCalibrationUri);

        httpPost.setConfig(RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build());
        httpPost.setEntity(buildStreamInCalibrationBody(vcc, actualTool));
        getHttpClientAsync().execute(httpPost, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
    }

	/**
	 * Builds the same body as streamInCalibrationAsync but posts it to /beginaligning, so the
	 * server receives the calibration and tool pose with the aligning request.
	 */
	public void setAligningStateAndStreamCalibrationAsync(VisionContextCalibration vcc, List<Double> toolPose,
                                                          FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        Preconditions.checkNotNull(vcc);
        Preconditions.checkNotNull(toolPose);

        getLogger().info("/beginaligning");
        URI beginAligningUri = createURI("/beginaligning", null);
        HttpPost httpPost = new HttpPost(beginAligningUri);
        httpPost.setConfig(RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build());
        httpPost.setEntity(buildStreamInCalibrationBody(vcc, toolPose));
        getHttpClientAsync().execute(httpPost, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
    }

    /**
     * Builds the body shared by stream-in, aligning and plane extraction: the calibration key
     * holds the context serialized with its errors and grid corners attributes, and the tool key
     * holds the pose.
     */
    private HttpEntity buildStreamInCalibrationBody(VisionContextCalibration vcc, List<Double> toolPose) {
        JSONObject jsonRequest = new JSONObject();

        // A null context only omits the calibration key; only extractCalibrationPlanes can pass
        // null here, because the other callers check it first.
        if (vcc != null) {
            List<String> includeAttributes = Arrays.asList("errors", "grid corners");
            JSONObject jsonCalibrationDataset = new JSONObject(vcc.toJSON(includeAttributes));
            jsonRequest.put("calibration", jsonCalibrationDataset);

        }
        // The tool pose is only sent when it holds all six values
        if (toolPose != null && toolPose.size() == 6) {
            // A list of five or seven values is skipped without any error, and the request still
            // goes out with no tool key.
            jsonRequest.put("tool", toolPose);
        }

        // Starts as an empty BasicHttpEntity, which is returned unchanged if the string entity
        // cannot be created.
        HttpEntity entity = new BasicHttpEntity();
        try {
			entity = new StringEntity(jsonRequest.toString());
		} catch (UnsupportedEncodingException e) {
            getLogger().error(e.getMessage(), e);
		}
        return entity;
    }

	/**
	 * Going to find the grid and calculate the planes equ on floor and grid origin for the calibration
	 */

    public void extractCalibrationPlanes(VisionContextCalibration vcc, List<Double> actualTool, FutureCallback<CalibrationPlanesResponse> futureCallback) throws IOException, URISyntaxException {
        // A typed JSON deserializer hands the callback a CalibrationPlanesResponse; the body comes
        // from the stream-in builder without null checks, so a null context sends no calibration
        // key.
        VisionServerJsonHttpResponseDeserializer<CalibrationPlanesResponse> httpResponseDeserializer =
                new VisionServerJsonHttpResponseDeserializer<>(futureCallback, CalibrationPlanesResponse.class);
        sendPostAsync("/extractcalibrationplanes", null, buildStreamInCalibrationBody(vcc, actualTool), httpResponseDeserializer);
		// Logged after the request is passed to sendPostAsync, whereas the other methods log
		// before sending.
		getLogger().info("/extractcalibrationplanes");
    }

    /**
     * Set vision state "updating calibration"
     *
     * @return True if state succesfully changed
     */
    public boolean beginUpdateCalibrationState() throws IOException {
        getLogger().info("/beginupdatecalibration");

        URI uri = null;
        try {
            // A URISyntaxException is logged here rather than thrown to the caller.
            uri = createURI("/beginupdatecalibration", null);
        } catch (URISyntaxException e) {
            getLogger().error(e.getMessage(), e);
        }

        HttpPost httpPost = new HttpPost(uri);
        httpPost.setConfig(RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build());

        // Runs on the blocking client, so the caller waits for the server; the handler fills the
        // BasicValidator it is given, and the cast expects that same object back.
        BasicValidator response = (BasicValidator) getHttpClient().execute(httpPost, new ValidatorResponseHandler(new BasicValidator()));

        return response.isSuccess();
    }

    /**
     * Reset the vision state from "updating calibration"
     *
     * @return True if state succesfully changed
     */
    public boolean endUpdateCalibrationState() throws IOException {
    	// Mirrors beginUpdateCalibrationState with the /endupdatecalibration path; an IOException
    	// from the request reaches the caller.
    	getLogger().info("/endupdatecalibration");

    	URI uri = null;
        try {
            uri = createURI("/endupdatecalibration", null);
        } catch (URISyntaxException e) {
            getLogger().error(e.getMessage(), e);
        }

        HttpPost httpPost = new HttpPost(uri);
        httpPost.setConfig(RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build());

        BasicValidator response = (BasicValidator) getHttpClient().execute(httpPost, new ValidatorResponseHandler(new BasicValidator()));

        return response.isSuccess();
    }

    /**
     * Asks the server to clone the named calibration by sending the name as a single
     * calibrationName pair with no body; the calibration response is delivered to futureCallback.
     */
    public void cloneCalibration(String calibrationName, FutureCallback<StreamOutCalibrationResponse> futureCallback) throws URISyntaxException, IOException {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("calibrationName", calibrationName));
        sendPostAsync("/clonecalib", nameValuePairs, null, new StreamOutCalibrationResponseDeserializer(futureCallback));
        getLogger().info("/clonecalib");
    }

    /**
     * Sends a full calibration update to /updatecalibrationall; the body is built first, so a null
     * calibration or flange pose throws before the parameters are touched or any request is sent.
     */
    public void updateCalibration(VisionContextCalibration calibration, List<NameValuePair> gridParameters,
                                  List<Double> actualFlangePose, Integer focus, String calibrationName,
                                  FutureCallback<StreamOutCalibrationResponse> futureCallback) throws URISyntaxException {

        HttpEntity body = buildUpdateCalibrationBody(calibration, actualFlangePose);
        // The caller's gridParameters list is extended in place with gridtype, focus and
        // calibrationName, so reusing the same list repeats those entries.
        List<NameValuePair> parameters = buildUpdateCalibrationParameters(gridParameters, focus, calibrationName);
        getLogger().info("/updatecalibrationall");
        URI uri = createURI("/updatecalibrationall", parameters);
        HttpPost httpPost = new HttpPost(uri);
        httpPost.setConfig(RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build());
        httpPost.setEntity(body);
        getHttpClientAsync().execute(httpPost, new StreamOutCalibrationResponseDeserializer(futureCallback));
    }

    /**
     * Unlike buildStreamInCalibrationBody, both inputs are required and the tool pose is always
     * included, whatever its size.
     */
    private HttpEntity buildUpdateCalibrationBody(VisionContextCalibration calibration, List<Double> actualFlangePose) {
        Preconditions.checkNotNull(calibration);
        Preconditions.checkNotNull(actualFlangePose);

        // Returned empty if the JSON text cannot be turned into a string entity.
        HttpEntity entity = new BasicHttpEntity();

        List<String> includeJsonAttributes = Arrays.asList("errors", "grid corners");
        JSONObject calibrationDataset = new JSONObject(calibration.toJSON(includeJsonAttributes));

        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("calibration", calibrationDataset);
        jsonRequest.put("tool", actualFlangePose);

        try {
            entity = new StringEntity(jsonRequest.toString());
        } catch (UnsupportedEncodingException e) {
            getLogger().error(e.getMessage(), e);
        }
        return entity;
    }

    private List<NameValuePair> buildUpdateCalibrationParameters(List<NameValuePair> gridParameters, Integer focus,
                                                                 String calibrationName) {
        // Grid parameters and focus must be non-null; calibrationName is not checked and is sent
        // as given.
        Preconditions.checkNotNull(gridParameters);
        Preconditions.checkNotNull(focus);

        GridType gridType = _gridTypeFetcher.getGridType();
        // The grid type is sent as its enum ordinal, so the third declared constant becomes "2";
        // reordering the GridType constants changes what the server receives.
        gridParameters.add(new BasicNameValuePair("gridtype", Integer.toString(gridType.ordinal())));
        gridParameters.add(new BasicNameValuePair("focus", focus.toString()));
        gridParameters.add(new BasicNameValuePair("calibrationName", calibrationName));

        return gridParameters;
    }

}
