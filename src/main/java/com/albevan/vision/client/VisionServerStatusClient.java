package com.albevan.vision.client;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.vision.client.handler.JsonResponseHandler;
import com.albevan.vision.client.handler.ValidatorResponseHandler;
import com.albevan.vision.client.model.response.GetBarCodeLicenseResponse;
import com.albevan.vision.client.model.response.HelloResponse;
import com.albevan.vision.client.model.response.VisionServerStatus;
import com.albevan.vision.client.validation.BasicValidator;
import com.albevan.vision.client.validation.HelloValidator;
import com.albevan.vision.serialization.VisionServerHelloHttpResponseDeserializer;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;
import com.albevan.vision.serialization.VisionServerStatusResponseSerializer;
import com.albevan.vision.server.BaseVisionServerClient;
import com.albevan.vision.server.CloseableHttpClientFactory;
import com.albevan.vision.server.VisionServerUriFactory;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;

/**
 *
 * Client that queries the vision server for its status, the camera firmware version
 * and the bar code license, and that resets the server state
 *
 */
public class VisionServerStatusClient extends BaseVisionServerClient {
    /** This timeout is used for commands that need to execute quickly */
    private final int SERVER_STATE_TIMEOUT_MS = 300;

    /**
     *
     * Creates a new vision server status client
     * @param uriFactory Factory for build the correct request URIs
     * @param httpClientFactory Factory for creating HttpClients to execute requests
     */
    @Inject
    public VisionServerStatusClient(VisionServerUriFactory uriFactory, CloseableHttpClientFactory httpClientFactory){
        // Socket timeouts are set per request below; the factories supplied here are kept by the
        // base class.
        super(uriFactory, httpClientFactory);
    
    }

    /**
     * Requests the server status asynchronously.
     *
     * @param futureCallback The future callback providing this request on asynchronous response
     * @throws URISyntaxException
     */
    public void getServerStatus(final FutureCallback<VisionServerStatus> futureCallback) throws URISyntaxException {
        // The socket timeout limits only the wait for response data, not connection setup. The
        // callback receives the result through the status serializer rather than a return value.
        final URI uri = createURI("/status");
        final HttpGet request = new HttpGet(uri);

        final RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(BaseVisionServerClient.DEFAULT_TIMEOUT).build();
        request.setConfig(requestConfig);

        getHttpClientAsync().execute(request, new VisionServerStatusResponseSerializer(futureCallback));
    }

    /**
     * Attempts to get camera firmware version
     * 
     * @param futureCallback The future callback providing this request on asynchronous response
     * @throws URISyntaxException
     */
    public void getCameraFirmwareVersionAsync(final FutureCallback<HelloResponse> futureCallback) throws URISyntaxException {
        // Same request as getCameraFirmwareVersion, but the hello response is delivered to the
        // callback instead of being returned.
        final URI uri = createURI("/hello", null);
        final HttpGet http_get = new HttpGet(uri);

        final RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(BaseVisionServerClient.DEFAULT_TIMEOUT).build();
        http_get.setConfig(requestConfig);

        getHttpClientAsync().execute(http_get, new VisionServerHelloHttpResponseDeserializer(futureCallback));
    }
    
    /**
     * Blocking form of the firmware query. It returns the version read by the validator after the
     * whole response body has been validated.
     */
    public String getCameraFirmwareVersion() throws IOException, URISyntaxException{
        final URI uri = createURI("/hello", null);
        final HttpGet httpGet = new HttpGet(uri);
        
        final RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(BaseVisionServerClient.DEFAULT_TIMEOUT).build();
        httpGet.setConfig(requestConfig);
    
        // The cast holds because ValidatorResponseHandler returns the very validator instance
        // passed to it, here a HelloValidator.
        final HelloValidator validator = (HelloValidator) getHttpClient().execute(httpGet, new ValidatorResponseHandler(new HelloValidator()));
        
        return validator.getFirmwareVersion();
    }
    
    /**
     * Get the Hello response of the vision server
     * @return helloresponse
     */
    public HelloResponse sendHello() throws URISyntaxException, IOException {
        URI uri = createURI("/hello", null);

        final HttpGet request = new HttpGet(uri);
        final RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(SERVER_STATE_TIMEOUT_MS).build();
        request.setConfig(requestConfig);
        // The handler logs the server error when the response is not successful, but still returns
        // the object. Callers must check isSuccessful themselves.
        HelloResponse helloResponse = getHttpClient().execute(request, new JsonResponseHandler<>(HelloResponse.class));

        return helloResponse;
    }
    /**
     * Requests the server to reset its state.
     * @return True if command was successful, false otherwise
     * @throws IOException
     */

    public boolean resetServerState() throws IOException, URISyntaxException {
        // Unlike the other calls, no RequestConfig is set, so the client's own socket timeout
        // applies.
        final URI uri = createURI("/resetserverstate", null);
        final HttpGet http_get = new HttpGet(uri);

        BasicValidator validator = (BasicValidator) getHttpClient().execute(http_get, new ValidatorResponseHandler(new BasicValidator()));
        return validator.isSuccess();
    }
    
    /**
     * Blocking license query. A failed server response is logged by the handler and still
     * returned.
     */
    public GetBarCodeLicenseResponse getBarCodeLicense() throws IOException, URISyntaxException
    {
        final URI uri = createURI("/getbarcodelicense");
        final HttpGet httpGet = new HttpGet(uri);
        
        final RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build();
        httpGet.setConfig(requestConfig);
        
        return getHttpClient().execute(httpGet, new JsonResponseHandler<>(GetBarCodeLicenseResponse.class));
    }
    
    /**
     * Asynchronous form of getBarCodeLicense. The typed response is delivered to the callback.
     */
    public void getBarCodeLicenseAsync(FutureCallback<GetBarCodeLicenseResponse> futureCallback) throws IOException, URISyntaxException
    {
        final URI uri = createURI("/getbarcodelicense");
        final HttpGet httpGet = new HttpGet(uri);
        
        final RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build();
        httpGet.setConfig(requestConfig);
               
        getHttpClientAsync().execute(httpGet, new VisionServerJsonHttpResponseDeserializer<>(futureCallback, GetBarCodeLicenseResponse.class));
    }
}
