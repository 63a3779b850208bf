/*
 * Sends the teaching-phase requests of a vision server over HTTP: building, refining, testing and
 * streaming out models, detection and validator settings, color masks, the user region and
 * calibrated capture. Each method builds a path and query parameters with the inherited createURI,
 * wraps them in an HttpGet or HttpPost, and sends it through one of two inherited clients. The
 * asynchronous client returns at once and hands the parsed reply to a FutureCallback through a
 * response deserializer. The blocking client parses the reply with a validator or JSON handler,
 * and most blocking methods turn an unsuccessful reply into a VisionServerResponseException.
 * Overloads without a model index all target model 0, and pose-based requests expect a six-value
 * camera pose.
 */
package com.albevan.teaching.client;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.teaching.client.handler.serialization.FindModelVisionServerHttpResponseSerializer;
import com.albevan.teaching.client.handler.serialization.FindMultiDetectionVisionServerHttpResponseSerializer;
import com.albevan.teaching.client.handler.serialization.GetAutoBoundingBoxVisionServerHttpResponseSerializer;
import com.albevan.teaching.client.handler.serialization.GetColorMaskVisionServerHttpResponseSerializer;
import com.albevan.teaching.client.model.AutoRegionModel;
import com.albevan.teaching.client.model.response.GetColorMaskServerResponse;
import com.albevan.vision.calibration.data.VisionContextCalibration;
import com.albevan.vision.client.handler.JsonResponseHandler;
import com.albevan.vision.client.handler.ValidatorResponseHandler;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.client.model.response.MultiLocateResponse;
import com.albevan.vision.client.validation.BasicValidator;
import com.albevan.vision.client.validation.GetCurrentUserRegionValidator;
import com.albevan.vision.client.validation.GetMultiDetectionCountValidator;
import com.albevan.vision.client.validation.GetThicknessValidator;
import com.albevan.vision.client.validation.GetThresholdValidator;
import com.albevan.vision.client.validation.GetValidatorStatusResponse;
import com.albevan.vision.client.validation.JsonValidator;
import com.albevan.vision.client.validation.StreamModelValidator;
import com.albevan.vision.gui.image.selection.SelectionContainer;
import com.albevan.vision.serialization.BasicModelVisionServerHttpResponseDeserializer;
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Guice keeps a single instance per injector, so every caller in that injector shares the HTTP
 * clients that come from BaseVisionServerClient; the class adds no mutable fields of its own.
 */
@Singleton
public class TeachingVisionServerClient extends BaseVisionServerClient {

    /**
     * Index sent by every overload that takes no model index, so those calls always address model
     * 0.
     */
    private static final int DEFAULT_MODEL_ID = 0;
    /**
     * Socket timeout in milliseconds, so 40000 allows 40 seconds of inactivity on a connection
     * before the request fails; requests that set no RequestConfig use whatever the inherited
     * client is configured with instead.
     */
    private static final int TEACHING_DEFAULT_TIMEOUT = 40000;

    /**
     * Both factories are passed straight to the base class, which owns URI construction and the
     * synchronous and asynchronous clients used below.
     */
    @Inject
    public TeachingVisionServerClient(VisionServerUriFactory uriFactory, CloseableHttpClientFactory httpClientFactory) {
        super(uriFactory, httpClientFactory);
    }

    /**
     * Fire-and-forget POST with no query parameters and no body; the outcome reaches
     * futureCallback after BasicModelVisionServerHttpResponseDeserializer parses the reply, not
     * through this method's return.
     */
    public void createModelAsync(FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        String uriString = "/createnewmodelfromcurrentuserregion";
        getLogger().info(uriString);
        URI uri = createURI(uriString, null);

        HttpPost request = new HttpPost(uri);
        request.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());

        getHttpClientAsync().execute(request, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
    }

    /**
     * Same request shape as createModelAsync, only the endpoint differs, so both rely on a user
     * region already stored on the server.
     */
    public void createStaticModelAsync(FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        String uriString = "/createnewstaticmodelfromcurrentuserregion";
        getLogger().info(uriString);
        URI uri = createURI(uriString, null);

        HttpPost request = new HttpPost(uri);
        request.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());

        getHttpClientAsync().execute(request, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
    }

    /**
     * Unlike the other creators, the caller supplies both the endpoint path and its parameters;
     * null for either fails fast with a NullPointerException from Preconditions before any request
     * is built.
     */
    public void create2dShapeModelAsync(String uriString, List<NameValuePair> params, FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        Preconditions.checkNotNull(uriString);
        Preconditions.checkNotNull(params);

        getLogger().info(uriString);
        URI uri = createURI(uriString, params);

        HttpPost request = new HttpPost(uri);
        request.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());

        getHttpClientAsync().execute(request, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
    }

    /**
     * The elevation travels as its Double.toString text, so 12.5 becomes elevation=12.5 next to
     * the filename parameter in the query string.
     */
    public void loadCadModelAsync(String filename, double elevation, FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        Preconditions.checkNotNull(filename);

        String uriString = "/loadcadmodel";
        getLogger().info(uriString);

        List<NameValuePair> nameValuePair = new ArrayList<>();
        nameValuePair.add(new BasicNameValuePair("filename", filename));
        nameValuePair.add(new BasicNameValuePair("elevation", Double.toString(elevation)));
        URI uri = createURI(uriString, nameValuePair);

        HttpPost request = new HttpPost(uri);
        request.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());

        getHttpClientAsync().execute(request, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
    }

    /**
     * Convenience overload that refines model 0.
     */
    public void addRefineViewAsync(double angle, boolean last_view, FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        addRefineViewAsync(DEFAULT_MODEL_ID, angle, last_view, futureCallback);
    }

    /**
     * The last_view flag only selects the endpoint: for example model 0, angle 90.0 and last_view
     * true give /lastrefineview with index=0 and angle=90.0, while false gives /addrefineview with
     * the same parameters. This method names the model parameter index, whereas the threshold
     * methods use idx.
     */
    public void addRefineViewAsync(int model_id, double angle, boolean last_view, FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        String uriString;
        if (last_view)
            uriString = "/lastrefineview";
        else
            uriString = "/addrefineview";
        List<NameValuePair> nameValuePair = new ArrayList<>();
        nameValuePair.add(new BasicNameValuePair("index", String.valueOf(model_id)));
        nameValuePair.add(new BasicNameValuePair("angle", Double.toString(angle)));
        URI uri = createURI(uriString, nameValuePair);

        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());
        getLogger().info(uri.toASCIIString());
        getHttpClientAsync().execute(http_get, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
    }

    /**
     * @return The list of models streamed out as a VisionContextLearning object.
     * @throws IOException
     * @throws URISyntaxException
     */
    public VisionContextLearning streamOutModels() throws IOException, URISyntaxException, VisionServerResponseException {
        // Blocking GET with the teaching timeout; StreamModelValidator parses the reply, and only
        // after its success check are the models handed back.
        URI uri = createURI("/streamoutmodel", null);

        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());
        StreamModelValidator result = getHttpClient().execute(http_get, new ValidatorResponseHandler<>(new StreamModelValidator()));
        if (!result.isSuccess()) {
            throw new VisionServerResponseException(result.getError(), result.getCode());
        }
        return result.getModels();
    }

    /**
     * Blocking POST whose JSON body carries the calibration and, when it has six entries, the tool
     * pose; a reply that fails the validator's isSuccess check becomes a
     * VisionServerResponseException carrying the server's error text and code.
     */
    public void beginCreateModel(VisionContextCalibration calibration, List<Double> actual_camera_pose) throws IOException, URISyntaxException, VisionServerResponseException {
        Preconditions.checkNotNull(calibration);
        Preconditions.checkNotNull(actual_camera_pose);

        getLogger().info("beginCreateModel");
        URI uri = createURI("/begincreatemodel", null);

        HttpPost req = new HttpPost(uri);
        // The body comes from buildStreamInModelBody, so a tool pose of any length other than six
        // is sent without the tool key instead of being rejected.
        HttpEntity has_body = buildStreamInModelBody(calibration, actual_camera_pose);
        req.setEntity(has_body);
        BasicValidator result = getHttpClient().execute(req, new ValidatorResponseHandler<>(new BasicValidator()));
        if (!result.isSuccess()) {
            throw new VisionServerResponseException(result.getError(), result.getCode());
        }
    }

    /**
     * The pose must hold at least six values, since fillPoseAsParametersList reads indices 0 to 5;
     * a shorter list throws IndexOutOfBoundsException before anything is sent.
     */
    public void testMultiLocate(List<Double> actualCameraPose, FutureCallback<MultiLocateResponse> futureCallback) throws URISyntaxException {
        Preconditions.checkNotNull(actualCameraPose);

        List<NameValuePair> parameters = new ArrayList<>();
        fillPoseAsParametersList(actualCameraPose, parameters);
        URI uri = createURI("/testmultilocate", parameters);

        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());
        // FindMultiDetectionVisionServerHttpResponseSerializer delivers a MultiLocateResponse to
        // the callback; the log line that follows runs after the request has already been
        // dispatched.
        getHttpClientAsync().execute(http_get, new FindMultiDetectionVisionServerHttpResponseSerializer(futureCallback));
        getLogger().info(uri.toASCIIString());
    }

    /**
     * Same pose encoding as testMultiLocate, but the reply is parsed as a single LocateModel by
     * FindModelVisionServerHttpResponseSerializer.
     */
    public void testModelAsync(List<Double> actualCameraPose, FutureCallback<LocateModel> futureCallback) throws URISyntaxException {
        Preconditions.checkNotNull(actualCameraPose);

        List<NameValuePair> parameters = new ArrayList<>();
        fillPoseAsParametersList(actualCameraPose, parameters);
        URI uri = createURI("/testmodel", parameters);

        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());
        getHttpClientAsync().execute(http_get, new FindModelVisionServerHttpResponseSerializer(futureCallback));
        getLogger().info(uri.toASCIIString());
    }

    /**
     * Shares its request layout and reply parser with testModelAsync; only the endpoint differs.
     */
    public void savePositionAsync(List<Double> actualCameraPose, FutureCallback<LocateModel> futureCallback) throws URISyntaxException {
        Preconditions.checkNotNull(actualCameraPose);

        List<NameValuePair> parameters = new ArrayList<>();
        fillPoseAsParametersList(actualCameraPose, parameters);
        URI uri = createURI("/saveposition", parameters);

        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());
        getHttpClientAsync().execute(http_get, new FindModelVisionServerHttpResponseSerializer(futureCallback));
        getLogger().info(uri.toASCIIString());
    }

    /**
     * Delegates to the inherited executeBasicGet, so timeout and error handling are whatever that
     * helper applies.
     */
    public void rejectModel() throws IOException {
        executeBasicGet("/rejectmodel");
    }

    /**
     * String.valueOf on the flag sends the literal text true or false as constantillumination.
     */
    public void beginOperationMode(boolean constant_illumination) throws IOException, URISyntaxException, VisionServerResponseException {
        getLogger().info("/beginoperationmode");

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("constantillumination", String.valueOf(constant_illumination)));
        URI uri = createURI("/beginoperationmode", parameters);
        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());

        // The handler is built with a BasicValidator, while the variable is typed as
        // JsonValidator; failure here is judged by isResponseValid rather than isSuccess.
        JsonValidator result = getHttpClient().execute(http_get, new ValidatorResponseHandler<>(new BasicValidator()));
        if (!result.isResponseValid()) {
            throw new VisionServerResponseException(result.getError(), result.getCode());
        }
    }

    public void endOperationMode() throws IOException {
        executeBasicGet("/endoperationmode");
    }

    /**
     * Aborts measurement on model 0.
     */
    public void abortMeasureModel() throws IOException, URISyntaxException, VisionServerResponseException {
        abortMeasureModel(DEFAULT_MODEL_ID);
    }

    /**
     * Sends the model under the index key and throws VisionServerResponseException when
     * isResponseValid reports false.
     */
    public void abortMeasureModel(int model_id) throws IOException, URISyntaxException, VisionServerResponseException {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("index", String.valueOf(model_id)));
        URI uri = createURI("/abortmeasuremodel", parameters);
        getLogger().info(uri.toString());

        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());
        BasicValidator result = getHttpClient().execute(http_get, new ValidatorResponseHandler<>(new BasicValidator()));
        if (!result.isResponseValid()) {
            throw new VisionServerResponseException(result.getError(), result.getCode());
        }
    }

    /**
     * Reads the detection threshold of model 0.
     */
    public double getDetectionThreshold() throws IOException, URISyntaxException {
        return getDetectionThreshold(DEFAULT_MODEL_ID);
    }

    /**
     * Writes the detection threshold of model 0.
     */
    public void setDetectionThreshold(double threshold) throws IOException, URISyntaxException, VisionServerResponseException {
        setDetectionThreshold(DEFAULT_MODEL_ID, threshold);
    }

    /**
     * No RequestConfig is set, so the inherited client's default timeouts apply; the threshold is
     * returned straight from GetThresholdValidator with no success check in this method.
     */
    public double getDetectionThreshold(int model_id) throws IOException, URISyntaxException {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(model_id)));
        URI uri = createURI("/getthreshold", parameters);
        HttpGet http_get = new HttpGet(uri);

        GetThresholdValidator validator = getHttpClient().execute(http_get, new ValidatorResponseHandler<>(new GetThresholdValidator()));
        return validator.getDetectionThreshold();
    }

    /**
     * Reads the validator threshold of model 0.
     */
    public double getValidatorThreshold() throws IOException, URISyntaxException {
        return getValidatorThreshold(DEFAULT_MODEL_ID);
    }

    /**
     * Writes the validator threshold of model 0.
     */
    public void setValidatorThreshold(double threshold) throws IOException, URISyntaxException, VisionServerResponseException {
        setValidatorThreshold(DEFAULT_MODEL_ID, threshold);
    }

    /**
     * Uses the same GetThresholdValidator and the same getDetectionThreshold accessor as the
     * detection-threshold read; only the endpoint differs.
     */
    public double getValidatorThreshold(int model_id) throws IOException, URISyntaxException {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(model_id)));
        URI uri = createURI("/getvalidatorthreshold", parameters);

        HttpGet http_get = new HttpGet(uri);
        GetThresholdValidator validator = getHttpClient().execute(http_get, new ValidatorResponseHandler<>(new GetThresholdValidator()));
        return validator.getDetectionThreshold();
    }

    /**
     * Reports whether the validator of model 0 is enabled.
     */
    public boolean getModelValidatorEnabled() throws IOException, URISyntaxException {
        return getModelValidatorEnabled(DEFAULT_MODEL_ID);
    }

    /**
     * Enables or disables the validator of model 0.
     */
    public void setModelValidatorEnabled(boolean enabled) throws IOException, URISyntaxException, VisionServerResponseException {
        setModelValidatorEnabled(DEFAULT_MODEL_ID, enabled);
    }

    /**
     * Each call issues its own /getvalidatorstatus request, so reading both the enabled flag and
     * the type costs two round trips.
     */
    public boolean getModelValidatorEnabled(int modelID) throws IOException, URISyntaxException {
        GetValidatorStatusResponse response = getModelValidatorResponse(modelID);
        return response.getModelValidatorEnabled();
    }

    /**
     * Returns the validator type of model 0.
     */
    public String getModelValidatorType() throws IOException, URISyntaxException {
        return getModelValidatorType(DEFAULT_MODEL_ID);
    }

    /**
     * Shares getModelValidatorResponse with getModelValidatorEnabled and takes the type field from
     * the same reply shape.
     */
    public String getModelValidatorType(int modelID) throws IOException, URISyntaxException {
        GetValidatorStatusResponse response = getModelValidatorResponse(modelID);
        return response.getModelValidatorType();
    }

    /**
     * JsonResponseHandler maps the reply body straight onto GetValidatorStatusResponse; no success
     * check is applied before the two public readers pick their field.
     */
    private GetValidatorStatusResponse getModelValidatorResponse(int modelID) throws IOException, URISyntaxException {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(modelID)));
        URI uri = createURI("/getvalidatorstatus", parameters);

        HttpGet http_get = new HttpGet(uri);
        return getHttpClient().execute(http_get, new JsonResponseHandler<>(GetValidatorStatusResponse.class));
    }

    /**
     * Both values travel as text, so model 2 with threshold 0.75 builds /setthreshold with idx=2
     * and val=0.75; the full URI is logged before sending.
     */
    public void setDetectionThreshold(int model_id, double threshold) throws IOException, URISyntaxException, VisionServerResponseException {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(model_id)));
        parameters.add(new BasicNameValuePair("val", String.valueOf(threshold)));
        URI uri = createURI("/setthreshold", parameters);
        getLogger().info(uri.toASCIIString());

        HttpGet http_get = new HttpGet(uri);
        BasicValidator result = getHttpClient().execute(http_get, new ValidatorResponseHandler<>(new BasicValidator()));
        if (!result.isResponseValid()) {
            throw new VisionServerResponseException(result.getError(), result.getCode());
        }
    }

    /**
     * Same encoding as setDetectionThreshold, sent to /setvalidatorthreshold, with failure judged
     * by isResponseValid.
     */
    public void setValidatorThreshold(int model_id, double threshold) throws IOException, URISyntaxException, VisionServerResponseException {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(model_id)));
        parameters.add(new BasicNameValuePair("val", String.valueOf(threshold)));
        URI uri = createURI("/setvalidatorthreshold", parameters);
        getLogger().info(uri.toASCIIString());

        HttpGet http_get = new HttpGet(uri);
        BasicValidator result = getHttpClient().execute(http_get, new ValidatorResponseHandler<>(new BasicValidator()));
        if (!result.isResponseValid()) {
            throw new VisionServerResponseException(result.getError(), result.getCode());
        }
    }

    /**
     * The server expects on or off instead of a boolean, so true maps to enabled=on and false to
     * enabled=off; the reply is read as BasicVisionServerResponse and checked with isSuccessful.
     */
    public void setModelValidatorEnabled(int model_id, boolean enabled) throws IOException, URISyntaxException, VisionServerResponseException {
        String enabledString = "off";
        if (enabled)
            enabledString = "on";

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(model_id)));
        parameters.add(new BasicNameValuePair("enabled", enabledString));
        URI uri = createURI("/setvalidatorstatus", parameters);
        getLogger().info(uri.toASCIIString());

        HttpGet http_get = new HttpGet(uri);
        BasicVisionServerResponse response = getHttpClient().execute(http_get, new JsonResponseHandler<>(BasicVisionServerResponse.class));
        if (!response.isSuccessful()) {
            throw new VisionServerResponseException(response.getErrorMessage(), response.getCode());
        }
    }

    /**
     * Failure here is judged by the validator's isSuccess, not isResponseValid, before the
     * exception is thrown.
     */
    public void setMaxDetectionNumber(int modelIndex, int maxDetectionNumber) throws IOException, URISyntaxException, VisionServerResponseException {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(modelIndex)));
        parameters.add(new BasicNameValuePair("val", String.valueOf(maxDetectionNumber)));
        URI uri = createURI("/setmaxdetectionnumber", parameters);
        getLogger().info(uri.toASCIIString());

        HttpGet http_get = new HttpGet(uri);
        BasicValidator validator = getHttpClient().execute(http_get, new ValidatorResponseHandler<>(new BasicValidator()));

        if (!validator.isSuccess()) {
            throw new VisionServerResponseException(validator.getError(), validator.getCode());
        }
    }

    /**
     * Reads the maximum detection count of model 0.
     */
    public int getMaxDetectionNumber() throws IOException, URISyntaxException, VisionServerResponseException {
        return getMaxDetectionNumber(DEFAULT_MODEL_ID);
    }

    /**
     * Writes the maximum detection count of model 0.
     */
    public void setMaxDetectionNumber(int maxDetectionNumber) throws IOException, URISyntaxException, VisionServerResponseException {
        setMaxDetectionNumber(DEFAULT_MODEL_ID, maxDetectionNumber);
    }

    /**
     * The count is returned only after isSuccess passes; otherwise the server's error text and
     * code are thrown as VisionServerResponseException.
     */
    public int getMaxDetectionNumber(int modelIndex) throws IOException, URISyntaxException, VisionServerResponseException {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(modelIndex)));
        URI uri = createURI("/getmaxdetectionnumber", parameters);

        HttpGet http_get = new HttpGet(uri);
        GetMultiDetectionCountValidator validator = getHttpClient().execute(http_get, new ValidatorResponseHandler<>(new GetMultiDetectionCountValidator()));

        if (!validator.isSuccess()) {
            throw new VisionServerResponseException(validator.getError(), validator.getCode());
        }
        return validator.getMultiDetectionCount();
    }

    /**
     * Delegates to the inherited executeBasicGet with no parameters.
     */
    public void beginEditModel() throws IOException {
        executeBasicGet("/begineditmodel");
    }

    /**
     * Wraps the caller's region JSON under the RegionOfInterest key and logs the whole request
     * body at info level.
     */
    private HttpEntity buildCreateModelBody(JSONObject model_region) {
        Preconditions.checkNotNull(model_region);

        // Fallback entity: if the StringEntity cannot be built, this empty BasicHttpEntity is
        // returned and the request goes out without the region.
        HttpEntity has_body = new BasicHttpEntity();
        JSONObject json_selection = model_region;

        JSONObject json_req = new JSONObject();
        json_req.put("RegionOfInterest", json_selection);
        getLogger().info(json_req.toString());
        try {
            has_body = new StringEntity(json_req.toString());
        } catch (UnsupportedEncodingException ex) {
            getLogger().error(ex.getMessage(), ex);
        }
        return has_body;
    }

    /**
     * Produces the body for beginCreateModel; a null calibration or tool list throws
     * NullPointerException before any JSON is built.
     */
    private HttpEntity buildStreamInModelBody(VisionContextCalibration calibration, List<Double> tcp) {
        Preconditions.checkNotNull(calibration);
        Preconditions.checkNotNull(tcp);

        HttpEntity has_body = new BasicHttpEntity();
        // The listed keys are passed to calibration.toJSON, and the resulting string is parsed
        // back into a JSONObject nested under calibration.
        List<String> filtered_keys = Arrays.asList("errors", "grid corners");
        JSONObject json_calib = new JSONObject(calibration.toJSON(filtered_keys));

        JSONObject json_req = new JSONObject();
        json_req.put("calibration", json_calib);

        // Only a pose of exactly six values is attached, as a JSON array under tool; for example a
        // seven-value list is left out entirely and no error is raised.
        if (tcp.size() == 6) {
            json_req.put("tool", tcp);
        }
        // When the StringEntity constructor throws, the exception is logged and the empty
        // BasicHttpEntity created above is returned instead.
        try {
            has_body = new StringEntity(json_req.toString());
        } catch (UnsupportedEncodingException ex) {
            getLogger().error(ex.getMessage(), ex);
        }
        return has_body;
    }

    /**
     * Asynchronous GET with its own 20000 ms socket timeout, half the teaching default; the
     * bounding box reaches the callback as an AutoRegionModel.
     */
    public void getAutomaticBoundingBoxAsync(FutureCallback<AutoRegionModel> futureCallback) throws URISyntaxException {
        URI uri = createURI("/getautoboundingbox", null);

        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(20000).build());

        getHttpClientAsync().execute(http_get, new GetAutoBoundingBoxVisionServerHttpResponseSerializer(futureCallback));
        getLogger().info(uri.toASCIIString());
    }

    /**
     * Puts the serialized mask under the mask key as an opaque string and logs the full body at
     * info level, mask included.
     */
    private HttpEntity buildSetColorMaskModelBody(String serializedMask) {
        Preconditions.checkNotNull(serializedMask);

        HttpEntity has_body = new BasicHttpEntity();

        JSONObject json_req = new JSONObject();
        json_req.put("mask", serializedMask);
        getLogger().info(json_req.toString());
        try {
            has_body = new StringEntity(json_req.toString());
        } catch (UnsupportedEncodingException ex) {
            getLogger().error(ex.getMessage(), ex);
        }

        return has_body;
    }

    /**
     * Sends a color mask for model 0.
     */
    public void setColorMask(double modelPositionX, double modelPositionY, double modelImageAngle, double modelScale, String serializedMask, FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        setColorMask(DEFAULT_MODEL_ID, modelPositionX, modelPositionY, modelImageAngle, modelScale, serializedMask, futureCallback);
    }

    /**
     * The model pose travels as query parameters while the mask travels in the POST body. Example:
     * model 0 at posX 10.0, posY 20.0, orientation 0.5 and scale 1.0 builds /setvalidatormask with
     * idx=0, posX=10.0, posY=20.0, orientation=0.5 and scale=1.0.
     */
    public void setColorMask(int modelIndex, double modelPositionX, double modelPositionY, double modelImageAngle, double modelScale, String serializedMask, FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        Preconditions.checkNotNull(serializedMask);

        String uriString = "/setvalidatormask";
        getLogger().info(uriString);

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(modelIndex)));
        parameters.add(new BasicNameValuePair("posX", String.valueOf(modelPositionX)));
        parameters.add(new BasicNameValuePair("posY", String.valueOf(modelPositionY)));
        parameters.add(new BasicNameValuePair("orientation", String.valueOf(modelImageAngle)));
        parameters.add(new BasicNameValuePair("scale", String.valueOf(modelScale)));
        URI uri = createURI(uriString, parameters);

        HttpPost request = new HttpPost(uri);
        // If building the entity fails, buildSetColorMaskModelBody returns an empty entity and the
        // request is still sent with the pose parameters only.
        HttpEntity has_body = buildSetColorMaskModelBody(serializedMask);
        request.setEntity(has_body);
        request.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());
        getHttpClientAsync().execute(request, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
    }

    /**
     * Fetches the color mask for model 0.
     */
    public void getColorMask(double modelPositionX, double modelPositionY, double modelImageAngle, FutureCallback<GetColorMaskServerResponse> futureCallback) throws URISyntaxException {
        getColorMask(DEFAULT_MODEL_ID, modelPositionX, modelPositionY, modelImageAngle, futureCallback);
    }

    /**
     * Sends no scale, unlike setColorMask, and the mask arrives at the callback as a
     * GetColorMaskServerResponse parsed by GetColorMaskVisionServerHttpResponseSerializer.
     */
    public void getColorMask(int modelIndex, double modelPositionX, double modelPositionY, double modelImageAngle, FutureCallback<GetColorMaskServerResponse> futureCallback) throws URISyntaxException {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(modelIndex)));
        parameters.add(new BasicNameValuePair("posX", String.valueOf(modelPositionX)));
        parameters.add(new BasicNameValuePair("posY", String.valueOf(modelPositionY)));
        parameters.add(new BasicNameValuePair("orientation", String.valueOf(modelImageAngle)));
        URI uri = createURI("/getvalidatormask", parameters);

        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());

        getHttpClientAsync().execute(http_get, new GetColorMaskVisionServerHttpResponseSerializer(futureCallback));
        getLogger().info(uri.toASCIIString());
    }

    /**
     * Creates a color mask for model 0.
     */
    public void createColorMask(double modelWorldPositionX, double modelWorldPositionY, double modelWorldPositionZ, double modelWorldOrientation, double scaleFactor, FutureCallback<GetColorMaskServerResponse> futureCallback) throws URISyntaxException {
        createColorMask(DEFAULT_MODEL_ID, modelWorldPositionX, modelWorldPositionY, modelWorldPositionZ, modelWorldOrientation, scaleFactor, futureCallback);
    }

    /**
     * Takes a world position including posZ together with a scale, and shares its reply parser
     * with getColorMask, so both callbacks receive the same response type.
     */
    public void createColorMask(int modelIndex, double modelWorldPositionX, double modelWorldPositionY, double modelWorldPositionZ, double modelWorldOrientation, double scaleFactor, FutureCallback<GetColorMaskServerResponse> futureCallback) throws URISyntaxException {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(modelIndex)));
        parameters.add(new BasicNameValuePair("posX", String.valueOf(modelWorldPositionX)));
        parameters.add(new BasicNameValuePair("posY", String.valueOf(modelWorldPositionY)));
        parameters.add(new BasicNameValuePair("posZ", String.valueOf(modelWorldPositionZ)));
        parameters.add(new BasicNameValuePair("orientation", String.valueOf(modelWorldOrientation)));
        parameters.add(new BasicNameValuePair("scale", String.valueOf(scaleFactor)));
        URI uri = createURI("/createvalidatormask", parameters);

        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());

        getHttpClientAsync().execute(http_get, new GetColorMaskVisionServerHttpResponseSerializer(futureCallback));
        getLogger().info(uri.toASCIIString());
    }

    /**
     * Recalculates the mask color of model 0; its checked exceptions are declared in a different
     * order from the indexed overload, which changes nothing for callers.
     */
    public void recalculateMaskColor(double modelPositionX, double modelPositionY, double modelImageAngle, double modelScale) throws VisionServerResponseException, IOException, URISyntaxException {
        recalculateMaskColor(DEFAULT_MODEL_ID, modelPositionX, modelPositionY, modelImageAngle, modelScale);
    }

    /**
     * Blocking counterpart of setColorMask's pose parameters with no mask body; the reply is
     * mapped to BasicVisionServerResponse and a false isSuccessful is thrown with the server's
     * message and code.
     */
    public void recalculateMaskColor(int modelIndex, double modelPositionX, double modelPositionY, double modelImageAngle, double modelScale) throws URISyntaxException, IOException, VisionServerResponseException {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(modelIndex)));
        parameters.add(new BasicNameValuePair("posX", String.valueOf(modelPositionX)));
        parameters.add(new BasicNameValuePair("posY", String.valueOf(modelPositionY)));
        parameters.add(new BasicNameValuePair("orientation", String.valueOf(modelImageAngle)));
        parameters.add(new BasicNameValuePair("scale", String.valueOf(modelScale)));
        URI uri = createURI("/recalculatevalidatormask", parameters);
        getLogger().info(uri.toASCIIString());

        HttpGet httpGet = new HttpGet(uri);
        httpGet.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());
        BasicVisionServerResponse response = getHttpClient().execute(httpGet, new JsonResponseHandler<>(BasicVisionServerResponse.class));
        if (!response.isSuccessful()) {
            throw new VisionServerResponseException(response.getErrorMessage(), response.getCode());
        }
    }

    /**
     * A null region throws NullPointerException before any request is built; the region is sent as
     * the RegionOfInterest body built by buildCreateModelBody.
     */
    public void setCurrentUserRegionAsync(JSONObject jsonObject, FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        Preconditions.checkNotNull(jsonObject);

        String uriString = "/setcurrentuserregion";
        getLogger().info(uriString);
        URI uri = createURI(uriString, null);

        HttpPost request = new HttpPost(uri);
        HttpEntity has_body = buildCreateModelBody(jsonObject);
        request.setEntity(has_body);
        request.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());
        getHttpClientAsync().execute(request, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
    }

    /**
     * Blocking POST to the same endpoint as setCurrentUserRegionAsync but with no body and no
     * region argument, so the server decides what region to store.
     */
    public void setCurrentUserRegion() throws IOException, URISyntaxException, VisionServerResponseException {
        String uriString = "/setcurrentuserregion";
        getLogger().info(uriString);
        URI uri = createURI(uriString, null);

        HttpPost request = new HttpPost(uri);
        request.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());
        BasicValidator result = getHttpClient().execute(request, new ValidatorResponseHandler<>(new BasicValidator()));
        if (!result.isSuccess()) {
            throw new VisionServerResponseException(result.getError(), result.getCode());
        }
    }

    /**
     * No timeout is configured and no success check is made; the SelectionContainer is taken from
     * GetCurrentUserRegionValidator as parsed.
     */
    public SelectionContainer getCurrentUserRegion() throws IOException, URISyntaxException {
        URI uri = createURI("/getcurrentuserregion", null);

        HttpGet http_get = new HttpGet(uri);
        GetCurrentUserRegionValidator validator = getHttpClient().execute(http_get, new ValidatorResponseHandler<>(new GetCurrentUserRegionValidator()));
        return validator.getSelectionContainer();
    }

    /**
     * Asynchronous GET whose outcome reaches the callback as a BasicVisionServerResponse.
     */
    public void captureCalibratedImage(FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        URI uri = createURI("/capturecalibratedimage", null);

        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());

        getLogger().info(uri.toASCIIString());
        getHttpClientAsync().execute(http_get, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));

    }

    /**
     * Appends six pose values in fixed order: indices 0 to 2 become tx, ty and tz, and 3 to 5
     * become rx, ry and rz, so [1, 2, 3, 0.1, 0.2, 0.3] adds tx=1.0 through rz=0.3. The list
     * passed in is modified and also returned, and any entries after index 5 are ignored.
     */
    private List<NameValuePair> fillPoseAsParametersList(List<Double> actualCameraPose, List<NameValuePair> parameters) {
        parameters.add(new BasicNameValuePair("tx", Double.toString(actualCameraPose.get(0))));
        parameters.add(new BasicNameValuePair("ty", Double.toString(actualCameraPose.get(1))));
        parameters.add(new BasicNameValuePair("tz", Double.toString(actualCameraPose.get(2))));
        parameters.add(new BasicNameValuePair("rx", Double.toString(actualCameraPose.get(3))));
        parameters.add(new BasicNameValuePair("ry", Double.toString(actualCameraPose.get(4))));
        parameters.add(new BasicNameValuePair("rz", Double.toString(actualCameraPose.get(5))));
        return parameters;
    }

    /**
     * Reads the thickness of model 0.
     */
    public double getThickness() throws IOException, URISyntaxException, VisionServerResponseException {
        return getThickness(DEFAULT_MODEL_ID);
    }

    /**
     * Writes the thickness of model 0.
     */
    public void setThickness(double thickness) throws IOException, URISyntaxException, VisionServerResponseException {
        setThickness(DEFAULT_MODEL_ID, thickness);
    }

    /**
     * The thickness is returned only after GetThicknessValidator passes isSuccess; otherwise
     * VisionServerResponseException carries the server's error and code.
     */
    public double getThickness(int modelId) throws IOException, URISyntaxException, VisionServerResponseException {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(modelId)));
        URI uri = createURI("/getthickness", parameters);

        HttpGet http_get = new HttpGet(uri);
        GetThicknessValidator validator = getHttpClient().execute(http_get, new ValidatorResponseHandler<>(new GetThicknessValidator()));

        if (!validator.isSuccess()) {
            throw new VisionServerResponseException(validator.getError(), validator.getCode());
        }
        return validator.getThickness();
    }

    /**
     * Despite the parameter name, the value sent as val is the thickness; failure is judged by
     * isResponseValid, in line with the other threshold setters.
     */
    public void setThickness(int modelId, double threshold) throws IOException, URISyntaxException, VisionServerResponseException {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(modelId)));
        parameters.add(new BasicNameValuePair("val", String.valueOf(threshold)));
        URI uri = createURI("/setthickness", parameters);
        getLogger().info(uri.toASCIIString());

        HttpGet http_get = new HttpGet(uri);
        BasicValidator result = getHttpClient().execute(http_get, new ValidatorResponseHandler<>(new BasicValidator()));
        if (!result.isResponseValid()) {
            throw new VisionServerResponseException(result.getError(), result.getCode());
        }
    }
}
