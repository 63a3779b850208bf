package com.albevan.teaching.client;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.teaching.client.handler.serialization.GetThumbnailVisionServerHttpResponseSerializer;
import com.albevan.teaching.client.model.response.GetThumbnailServerResponse;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.client.validation.JsonValidator;
import com.albevan.vision.server.CloseableHttpClientFactory;
import com.albevan.vision.server.VisionServerUriFactory;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;

/**
 * Client of the CAD loading functionalities of the vision server
 */
@Singleton
public class LoadCADClient extends TeachingVisionServerClient {

    /**
     * Model index used by the overload that takes no index.
     */
    private static final int DEFAULT_MODEL_ID = 0;

    /**
     * 40000 ms, i.e. a 40 s socket timeout for the thumbnail request.
     */
    private static final int TEACHING_DEFAULT_TIMEOUT = 40000;

    /**
     * Specialized constructor
     *
     * @param uriFactory        URI factory
     * @param httpClientFactory HTTP client factory
     */
    @Inject
    public LoadCADClient(VisionServerUriFactory uriFactory, CloseableHttpClientFactory httpClientFactory) {
        super(uriFactory, httpClientFactory);
    }

    /**
     * Requests the thumbnail of the loaded model
     *
     * @param futureCallback future callback
     * @throws URISyntaxException URI syntax exception
     */
    public void getThumbnail(FutureCallback<GetThumbnailServerResponse> futureCallback) throws URISyntaxException {
        getThumbnail(DEFAULT_MODEL_ID, futureCallback);
    }

    /**
     * Requests the thumbnail of the loaded model; the model index is not sent to the server
     *
     * @param modelIndex      model index
     * @param futureCallback future callback
     * @throws URISyntaxException URI syntax exception
     */
    public void getThumbnail(int modelIndex, FutureCallback<GetThumbnailServerResponse> futureCallback) throws URISyntaxException {
        // No query parameters are passed, so every modelIndex fetches the same thumbnail from the
        // server.
        URI uri = createURI("/getthumbnail", null);
        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(TEACHING_DEFAULT_TIMEOUT).build());
        // Asynchronous: the thumbnail or failure arrives only through futureCallback.
        getHttpClientAsync().execute(http_get,
                new GetThumbnailVisionServerHttpResponseSerializer(futureCallback));
        getLogger().info(uri.toASCIIString());
    }

    /**
     * Function to accept loaded CAD model
     * @throws IOException IOException
     * @throws URISyntaxException URISyntaxException
     * @throws VisionServerResponseException VisionServerResponseException
     */
    public void acceptCad() throws IOException, URISyntaxException, VisionServerResponseException {

        // Unlike the basic GETs that ignore the reply, an invalid response here is raised with the
        // server's error text and code; transport failures still come out as IOException.
        JsonValidator validator = executeBasicGet("/acceptcadmodel");
        if (!validator.isResponseValid()) {
            throw new VisionServerResponseException(validator.getError(), validator.getCode());
        }
    }

}
