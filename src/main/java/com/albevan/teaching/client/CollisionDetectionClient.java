package com.albevan.teaching.client;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.teaching.client.handler.serialization.CollisionMaskVisionServerHttpResponseSerializer;
import com.albevan.teaching.client.model.response.CollisionMaskServerResponse;
import com.albevan.vision.client.handler.JsonResponseHandler;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.client.validation.GetClearanceStatusResponse;
import com.albevan.vision.serialization.BasicModelVisionServerHttpResponseDeserializer;
import com.albevan.vision.server.CloseableHttpClientFactory;
import com.albevan.vision.server.VisionServerUriFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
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
 * @class CollisionDetectionClient
 * client of the CollisionDetection functionalities
 */
@Singleton
public class CollisionDetectionClient extends TeachingVisionServerClient {

    /**
     * Default model id
     */
    private static final int DEFAULT_MODEL_ID = 0;

    /**
     * 40000 ms, i.e. a 40 s socket timeout for the mask requests. The collision-status calls set
     * no per-request config, so the client's own default applies to them.
     */
    private static final int TEACHING_DEFAULT_TIMEOUT = 40000;

    /**
     * Specialized constructor
     *
     * @param uriFactory        URI factory
     * @param httpClientFactory HTTP client factory
     */
    @Inject
    public CollisionDetectionClient(VisionServerUriFactory uriFactory, CloseableHttpClientFactory httpClientFactory) {
        super(uriFactory, httpClientFactory);
    }

    /**
     * Get the status of the collision detection on the server side
     *
     * @return the state of the collision detection
     * @throws IOException exception
     * @throws URISyntaxException exception
     */
    public boolean getCollisionEnabled() throws IOException, URISyntaxException {
        // Queries model 0.
        return getCollisionEnabled(DEFAULT_MODEL_ID);
    }

    /**
     * Get the status of the collision detection on the server side
     *
     * @return the state of the collision detection
     * @throws IOException exception
     * @throws URISyntaxException exception
     */
    public boolean getCollisionEnabled(int model_id) throws IOException, URISyntaxException {

        // Blocking call on the synchronous client; the JSON body is mapped onto
        // GetClearanceStatusResponse before the flag is read.
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(model_id)));
        URI uri = createURI("/getclearancestatus", parameters);
        HttpGet http_get = new HttpGet(uri);
        GetClearanceStatusResponse response = getHttpClient().execute(http_get,
                new JsonResponseHandler<GetClearanceStatusResponse>(GetClearanceStatusResponse.class));
        return response.getClearanceEnabled();
    }

    /**
     * Set the collision detection status on the server side
     *
     * @param enabled True if collision detection is enabled
     * @return true if successful
     * @throws IOException exception
     * @throws URISyntaxException exception
     */
    public boolean setCollisionEnabled(boolean enabled) throws IOException, URISyntaxException {
        return setCollisionEnabled(DEFAULT_MODEL_ID, enabled);
    }

    /**
     * Set the collision detection status on the server side
     *
     * @param enabled True if collision detection is enabled
     * @return true if successful
     * @throws IOException exception
     * @throws URISyntaxException exception
     */
    public boolean setCollisionEnabled(int model_id, boolean enabled) throws IOException, URISyntaxException {

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(model_id)));
        // The server expects the flag as "on"/"off", not "true"/"false".
        parameters.add(new BasicNameValuePair("enabled", (enabled ? "on" : "off")));
        URI uri = createURI("/setclearancestatus", parameters);
        // Logged before the request is sent, so the URI appears even if the call then fails.
        getLogger().info(uri.toASCIIString());
        HttpGet http_get = new HttpGet(uri);
        BasicVisionServerResponse response = getHttpClient().execute(http_get,
                new JsonResponseHandler<BasicVisionServerResponse>(BasicVisionServerResponse.class));
        // The return value reflects the server's success flag; transport or parsing problems
        // surface as IOException instead.
        return response.isSuccessful();
    }

    /**
     * Set collision mask
     *
     * @param modelPositionX model X position
     * @param modelPositionY model Y position
     * @param modelImageAngle model image angle
     * @param clearance clearance
     * @param serializedMask serialized mask
     * @param futureCallback future callback
     * @throws URISyntaxException thrown if the URI is malformed
     */
    public void setCollisionMask(double modelPositionX, double modelPositionY, double modelImageAngle,
                                 int clearance, String serializedMask, FutureCallback<BasicVisionServerResponse> futureCallback)
            throws URISyntaxException {
        // Sets the mask of model 0.
        setCollisionMask(DEFAULT_MODEL_ID, modelPositionX, modelPositionY, modelImageAngle, clearance, serializedMask,
                futureCallback);
    }

    /**
     * Set collision mask
     *
     * @param modelIndex model ID
     * @param modelPositionX model X position
     * @param modelPositionY model Y position
     * @param modelImageAngle model image angle
     * @param clearance clearance
     * @param serializedMask serialized mask
     * @param futureCallback future callback
     * @throws URISyntaxException thrown if the URI is malformed
     */
    public void setCollisionMask(int modelIndex, double modelPositionX, double modelPositionY, double modelImageAngle,
                                 int clearance, String serializedMask, FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        // A null mask fails fast with a NullPointerException before any URI is built or request
        // sent.
        Preconditions.checkNotNull(serializedMask);
        String path = "/setcollisionmask";
        getLogger().info(path);
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("idx", String.valueOf(modelIndex)));
        // String.valueOf(double) follows Double.toString, e.g. 12.5 gives "12.5" but 0.0001 gives
        // "1.0E-4".
        parameters.add(new BasicNameValuePair("posX", String.valueOf(modelPositionX)));
        parameters.add(new BasicNameValuePair("posY", String.valueOf(modelPositionY)));
        parameters.add(new BasicNameValuePair("orientation", String.valueOf(modelImageAngle)));
        parameters.add(new BasicNameValuePair("clearance", String.valueOf(clearance)));
        URI uri = createURI(path, parameters);
        // POST because the mask travels in the JSON body; the pose, clearance and index stay in
        // the query string.
        HttpPost request = new HttpPost(uri);
        request.setEntity(buildCollisionMaskBody(serializedMask));
        request.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());
        // Asynchronous: the outcome is delivered only through futureCallback; this method never
        // reports the server's answer itself.
        getHttpClientAsync().execute(request, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
    }

    /**
     * Requests the collision map based on the provided pose parameter (first model)
     *
     * @param modelPositionX model X position
     * @param modelPositionY model Y position
     * @param modelImageAngle model image angle
     * @param futureCallback future callback returning collision mask
     * @throws URISyntaxException exception
     */
    public void getCollisionMask(double modelPositionX, double modelPositionY, double modelImageAngle,
                                 FutureCallback<CollisionMaskServerResponse> futureCallback)
            throws URISyntaxException {
        // Reads the mask of model 0.
        getCollisionMask(DEFAULT_MODEL_ID, modelPositionX, modelPositionY, modelImageAngle, futureCallback);
    }

    /**
     * Requests the collision map based on the provided pose parameter
     *
     * @param modelIndex model ID
     * @param modelPositionX model X position
     * @param modelPositionY model Y position
     * @param modelImageAngle model image angle
     * @param futureCallback future callback returning collision mask
     * @throws URISyntaxException exception
     */
    public void getCollisionMask(int modelIndex, double modelPositionX, double modelPositionY,
                                 double modelImageAngle,
                                 FutureCallback<CollisionMaskServerResponse> futureCallback)
            throws URISyntaxException {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        // Unlike createCollisionMask, this request carries no posZ and no clearance.
        parameters.add(new BasicNameValuePair("idx", String.valueOf(modelIndex)));
        parameters.add(new BasicNameValuePair("posX", String.valueOf(modelPositionX)));
        parameters.add(new BasicNameValuePair("posY", String.valueOf(modelPositionY)));
        parameters.add(new BasicNameValuePair("orientation", String.valueOf(modelImageAngle)));
        URI uri = createURI("/getcollisionmask", parameters);
        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());
        getHttpClientAsync().execute(http_get,
                new CollisionMaskVisionServerHttpResponseSerializer(futureCallback));
        // Logged after dispatch, so the response may already be arriving when this line is
        // written.
        getLogger().info(uri.toASCIIString());
    }

     /**
     * Creates and returns collision mask based on the provided pose parameter
     *
     * @param modelWorldPositionX model X world position
     * @param modelWorldPositionY model Y world position
     * @param modelWorldPositionZ model Z world position
     * @param modelWorldOrientation model world orientation
     * @param clearance clearance
     * @param futureCallback future callback returning collision mask
     * @throws URISyntaxException exception
     */
    public void createCollisionMask(double modelWorldPositionX, double modelWorldPositionY,
                                 double modelWorldPositionZ,
                                 double modelWorldOrientation,
                                 int clearance,
                                 FutureCallback<CollisionMaskServerResponse> futureCallback)
            throws URISyntaxException {
        // Creates the mask for model 0.
        createCollisionMask(DEFAULT_MODEL_ID, modelWorldPositionX, modelWorldPositionY, modelWorldPositionZ,
                modelWorldOrientation, clearance, futureCallback);
    }

       /**
     * Creates and returns collision mask based on the provided pose parameter
     *
     * @param modelIndex model ID
     * @param modelWorldPositionX model X world position
     * @param modelWorldPositionY model Y world position
     * @param modelWorldPositionZ model Z world position
     * @param modelWorldOrientation model world orientation
     * @param clearance clearance
     * @param futureCallback future callback returning collision mask
     * @throws URISyntaxException exception
     */
    public void createCollisionMask(int modelIndex, double modelWorldPositionX, double modelWorldPositionY,
                                    double modelWorldPositionZ,
                                    double modelWorldOrientation,
                                    int clearance,
                                    FutureCallback<CollisionMaskServerResponse> futureCallback)
            throws URISyntaxException {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        // Parameter set differs from the getter: posZ and clearance are added, and positions are
        // world coordinates.
        parameters.add(new BasicNameValuePair("idx", String.valueOf(modelIndex)));
        parameters.add(new BasicNameValuePair("posX", String.valueOf(modelWorldPositionX)));
        parameters.add(new BasicNameValuePair("posY", String.valueOf(modelWorldPositionY)));
        parameters.add(new BasicNameValuePair("posZ", String.valueOf(modelWorldPositionZ)));
        parameters.add(new BasicNameValuePair("orientation", String.valueOf(modelWorldOrientation)));
        parameters.add(new BasicNameValuePair("clearance", String.valueOf(clearance)));
        URI uri = createURI("/createcollisionmask", parameters);
        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());
        getHttpClientAsync().execute(http_get,
                new CollisionMaskVisionServerHttpResponseSerializer(futureCallback));
        getLogger().info(uri.toASCIIString());
    }

    /**
     * Build collision mask body
     *
     * @param serializedMask serialized mask
     * @return built entity
     */
    private HttpEntity buildCollisionMaskBody(String serializedMask) {
        // Repeated here so that every caller of this builder is held to the same non-null rule,
        // not only setCollisionMask.
        Preconditions.checkNotNull(serializedMask);
        // Empty placeholder returned if building the string entity fails, in which case the
        // request is still sent without the mask.
        HttpEntity entity = new BasicHttpEntity();
        JSONObject json_req = new JSONObject();
        json_req.put("mask", serializedMask);
        // The whole mask is logged at info level, so large masks produce large log lines.
        getLogger().info(json_req.toString());
        try {
            // The JSON text is wrapped with StringEntity's default content type and charset; none
            // is set explicitly here.
            entity = new StringEntity(json_req.toString());
        } catch (UnsupportedEncodingException ex) {
            getLogger().error(ex.getMessage(), ex);
        }
        return entity;
    }

}
