/*
 * Sends a scan-code server context to the vision server's /streaminmodule endpoint as an
 * asynchronous HTTP POST. The context's own JSON is nested under a "module" key, non-ASCII
 * characters are escaped, and the response is handed to a deserializer that reports to the
 * caller's FutureCallback. URI building, the async client and the timeout constant come from
 * BaseVisionServerClient.
 */
package com.albevan.vision.barcodes.streamer;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.vision.barcodes.data.context.ScanCodeServerContext;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.serialization.BasicModelVisionServerHttpResponseDeserializer;
import com.albevan.vision.server.BaseVisionServerClient;
import com.albevan.vision.server.CloseableHttpClientFactory;
import com.albevan.vision.server.VisionServerUriFactory;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class ScanCodeStreamingClient extends BaseVisionServerClient {

    @Inject
    public ScanCodeStreamingClient(VisionServerUriFactory uriFactory, CloseableHttpClientFactory httpClientFactory) {
        super(uriFactory, httpClientFactory);
    }


    /**
     * Returns as soon as the request is queued; the outcome arrives later through futureCallback.
     * A bad URI is thrown to the caller rather than passed to the callback.
     */
    public void streamInModelAsync(ScanCodeServerContext models, FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        Preconditions.checkNotNull(models);

        getLogger().info("/streaminmodule");

        JSONObject modelSetJson = new JSONObject();
        // models.toJSON() is parsed back into a JSONObject so it nests as an object under "module"
        // rather than as a quoted string.
        modelSetJson.put("module", new JSONObject(models.toJSON()));

        URI uri = createURI("/streaminmodule", null);
        HttpPost httpPost = new HttpPost(uri);
        // Only the socket timeout is set, so the wait for response data is bounded by
        // DEFAULT_TIMEOUT.
        httpPost.setConfig(RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build());

        try {
            httpPost.setEntity(new StringEntity(escapeNonAscii(modelSetJson.toString())));
            getHttpClientAsync().execute(httpPost, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
        } catch (UnsupportedEncodingException ex) {
            getLogger().error(ex.getMessage(), ex);
        }
    }
}
