package com.albevan.teaching.client;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.vision.client.model.response.AutoPickParameters;
import com.albevan.vision.client.model.response.GetAutoPickPoseResponse;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;
import com.albevan.vision.server.BaseVisionServerClient;
import com.albevan.vision.server.CloseableHttpClientFactory;
import com.albevan.vision.server.VisionServerUriFactory;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

/**
 * Client of the auto-pick functionalities of the vision server
 */
@Singleton
public class AutoPickClient extends BaseVisionServerClient {

    /**
     * Model index sent as "idx" by the overload that takes no index.
     */
    private static final int DEFAULT_MODEL_ID = 0;

    /**
     * Specialized constructor
     *
     * @param uriFactory URI factory
     * @param httpClientFactory HTTP client factory
     */
    @Inject
    public AutoPickClient(VisionServerUriFactory uriFactory, CloseableHttpClientFactory httpClientFactory) {
        super(uriFactory, httpClientFactory);
    }

    /**
     * Requests the auto-pick poses computed from the provided parameters (first model)
     *
     * @param futureCallback future callback
     * @param parameters autopick parameters
     * @throws URISyntaxException check for URI exception
     */
    public void getAutoPickPoses(FutureCallback<GetAutoPickPoseResponse> futureCallback, AutoPickParameters parameters)
            throws URISyntaxException {
        // Same request as the indexed overload, aimed at model 0.
        getAutoPickPoses(futureCallback, DEFAULT_MODEL_ID, parameters);
    }

    /**
     * Sends the begin edit model request to the server
     *
     * @throws IOException check for IO exception
     */
    public void beginEditModel() throws IOException {
        // Only I/O failures reach the caller; the server's reply is not examined.
        executeBasicGet("/begineditmodel");
    }

    /**
     * Resets the server state
     *
     * @throws IOException check for IO exception
     */
    public void resetServerState() throws IOException {
        executeBasicGet("/resetserverstate");
    }

    /**
     * Requests the auto-pick poses computed from the provided parameters
     *
     * @param futureCallback future callback
     * @param modelIndex model index
     * @param parameters autopick parameters
     * @throws URISyntaxException check for URI exception
     */
    public void getAutoPickPoses(FutureCallback<GetAutoPickPoseResponse> futureCallback,
            int modelIndex, AutoPickParameters parameters)
            throws URISyntaxException {

        // Query order is idx, then the reference pose (tx..rz), the offset (ox..oz) and the model
        // position (refx..refz).
        List<NameValuePair> queryParameters = new ArrayList<NameValuePair>();

        queryParameters.add(new BasicNameValuePair("idx", String.valueOf(modelIndex)));

        AlbevanPose toolPose = parameters.getReferencePose();
        // Only the X/Y/Z of the offset and of the model position are sent; their rotations are
        // never put in the query.
        AlbevanPose  objectPosition = parameters.getModelOriginalPosition();
        // The reference pose is the only pose sent with its rotations (rx, ry, rz).
        fillPoseAsParametersList(toolPose, queryParameters);

        AlbevanPose toolOffset =  parameters.getReferenceOffset();
        queryParameters.add(new BasicNameValuePair("ox", Double.toString(toolOffset.getX())));
        queryParameters.add(new BasicNameValuePair("oy", Double.toString(toolOffset.getY())));
        queryParameters.add(new BasicNameValuePair("oz", Double.toString(toolOffset.getZ())));

        queryParameters.add(new BasicNameValuePair("refx", Double.toString(objectPosition.getX())));
        queryParameters.add(new BasicNameValuePair("refy", Double.toString(objectPosition.getY())));
        queryParameters.add(new BasicNameValuePair("refz", Double.toString(objectPosition.getZ())));

        URI uri = createURI("/getautopickpose", queryParameters);
        HttpGet http_get = new HttpGet(uri);
        // DEFAULT_TIMEOUT is inherited; the socket timeout bounds the wait for response data, in
        // milliseconds.
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build());
        // Asynchronous: the method returns before the server answers, and the result or failure
        // reaches only futureCallback.
        getHttpClientAsync().execute(http_get, new VisionServerJsonHttpResponseDeserializer(futureCallback, GetAutoPickPoseResponse.class));
        getLogger().info(uri.toASCIIString());

    }

    private List<NameValuePair> fillPoseAsParametersList(AlbevanPose actualCameraPose, List<NameValuePair> parameters) {

        parameters.add(new BasicNameValuePair("tx", Double.toString(actualCameraPose.getX())));
        parameters.add(new BasicNameValuePair("ty", Double.toString(actualCameraPose.getY())));
        parameters.add(new BasicNameValuePair("tz", Double.toString(actualCameraPose.getZ())));
        parameters.add(new BasicNameValuePair("rx", Double.toString(actualCameraPose.getRx())));
        parameters.add(new BasicNameValuePair("ry", Double.toString(actualCameraPose.getRy())));
        parameters.add(new BasicNameValuePair("rz", Double.toString(actualCameraPose.getRz())));

        return parameters;

    }

}
