/*
 * Sends tag model contexts to the vision server and reads one back over HTTP, relying on the URI
 * factory and HTTP clients held by the base class. The two wrapper methods only pick an endpoint
 * path and delegate to streamInModelAsync, which builds the JSON body and posts it on the
 * asynchronous client, leaving the reply to a deserializer that wraps the caller's callback.
 * streamOutTagContext instead makes a blocking GET and takes the context from a
 * TagStreamValidator.
 */
package com.albevan.vision.tag.streamer;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.vision.client.handler.ValidatorResponseHandler;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.serialization.BasicModelVisionServerHttpResponseDeserializer;
import com.albevan.vision.server.BaseVisionServerClient;
import com.albevan.vision.server.CloseableHttpClientFactory;
import com.albevan.vision.server.VisionServerUriFactory;
import com.albevan.vision.tags.TagServerContext;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class TagDataStreamingClient extends BaseVisionServerClient {

    /**
     * Both factories go straight to the base class; this class keeps no state of its own.
     */
    @Inject
    public TagDataStreamingClient(final VisionServerUriFactory uriFactory,
                                  final CloseableHttpClientFactory httpClientFactory) {
        super(uriFactory, httpClientFactory);
    }

    /**
     * Sends {"module": <model JSON>} by POST to the given path, which is also logged. A null model
     * throws NullPointerException.
     */
    public void streamInModelAsync(final TagServerContext model, final FutureCallback<BasicVisionServerResponse> futureCallback,
                                   String request) throws URISyntaxException {
        Preconditions.checkNotNull(model);
        getLogger().info(request);
        // The wrapper object holds exactly one key, so the body is the model's JSON nested one
        // level down.
        JSONObject modelSetJson = new JSONObject();
        // model.toJSON() must return text that parses as a JSON object.
        modelSetJson.put("module", new JSONObject(model.toJSON()));

        final URI uri = createURI(request, null);
        final HttpPost httpPost = new HttpPost(uri);
        // Only the socket timeout is set here.
        httpPost.setConfig(RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build());
        try {
            // The JSON text goes through escapeNonAscii before wrapping, because a StringEntity
            // built from a String alone encodes as ISO-8859-1 with a text/plain content type.
            httpPost.setEntity(new StringEntity(escapeNonAscii(modelSetJson.toString())));
            // The call returns at once; the callback is reached only through the deserializer
            // passed here.
            getHttpClientAsync().execute(httpPost, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
        } catch (UnsupportedEncodingException ex) {
            // If this exception is thrown, no request is sent and the callback is never handed on,
            // so the caller learns nothing beyond this log entry.
            getLogger().error(ex.getMessage(), ex);
        }
    }

    public void streamInModelAsyncForModify(final TagServerContext model,
                                  final FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        // Modify uses "/streaminmodule"; operation mode uses "/streamintag".
        streamInModelAsync(model, futureCallback, "/streaminmodule");
    }

    public void streamInModelAsyncForOperationMode(final TagServerContext model,
                                  final FutureCallback<BasicVisionServerResponse> futureCallback) throws URISyntaxException {
        streamInModelAsync(model, futureCallback, "/streamintag");
    }

    public TagServerContext streamOutTagContext() throws IOException, URISyntaxException {
        final URI uri = createURI("/streamoutmodule", null);
        // Unlike the streaming-in methods, this uses the synchronous client and blocks the calling
        // thread until the response has been handled.
        HttpGet http_get = new HttpGet(uri);
        http_get.setConfig(RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build());
        // The cast relies on the handler returning the validator it was given.
        TagStreamValidator validator = (TagStreamValidator) getHttpClient().execute(http_get, new ValidatorResponseHandler(new TagStreamValidator()));
        // Returns an empty context when the response had no "module" key.
        return validator.getContext();
    }

}
