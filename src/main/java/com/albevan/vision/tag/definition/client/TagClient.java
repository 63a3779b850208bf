/*
 * Sends tag requests to the vision server through BaseVisionServerClient helpers. Four calls take
 * the caller's FutureCallback: begintag is a GET, while process, update and gettagdetectioninfo
 * POST a Gson body, and a deserializer turns each reply into the callback's type. createTagModel
 * instead posts to /create with its own socket timeout and returns the parsed reply directly.
 * resetServerState returns the base class's JsonValidator for a GET. Guice binds the class as a
 * singleton, so injected users share one instance.
 */
package com.albevan.vision.tag.definition.client;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.client.handler.JsonResponseHandler;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.client.validation.JsonValidator;
import com.albevan.vision.serialization.BasicModelVisionServerHttpResponseDeserializer;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;
import com.albevan.vision.server.BaseVisionServerClient;
import com.albevan.vision.server.CloseableHttpClientFactory;
import com.albevan.vision.server.VisionServerUriFactory;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;

@Singleton
public class TagClient extends BaseVisionServerClient {

    /**
     * Socket timeout in milliseconds (40 s). Only createTagModel's request uses it.
     */
    private static final int DEFAULT_TIMEOUT = 40000;

    @Inject
    public TagClient(VisionServerUriFactory uriFactory, CloseableHttpClientFactory httpClientFactory) {
        super(uriFactory, httpClientFactory);
    }

    public void setServerInBeginTagState(FutureCallback<BasicVisionServerResponse> futureCallback)
            throws URISyntaxException {
        getLogger().info("/begintag");
        // The reply is parsed as a BasicVisionServerResponse and handed to futureCallback.
        sendGetAsync("/begintag", null, new BasicModelVisionServerHttpResponseDeserializer(futureCallback));
    }

    public void processTag(FutureCallback<TagDetectionResponse> futureCallback, List<Double> actualFlangePose, boolean hdCapture)
            throws IOException, URISyntaxException {
        LocateTagBody locateTagRequestBody = new LocateTagBody(actualFlangePose, hdCapture);

        VisionServerJsonHttpResponseDeserializer<TagDetectionResponse> deserializer =
                new VisionServerJsonHttpResponseDeserializer<>(futureCallback, TagDetectionResponse.class);
        sendPostAsync("/process", null, locateTagRequestBody, deserializer);
        // The log line comes after sendPostAsync returns, so if that call throws, nothing is
        // logged.
        getLogger().info("/process");
    }

    public void updateTag(FutureCallback<BasicVisionServerResponse> futureCallback, List<Double> featureReferencePose,
                          List<Double> actualFlangePose) throws IOException, URISyntaxException {
        // Sends the reference pose and the flange pose together. The reply is read only as a basic
        // status response, with no detection fields.
        UpdateTagBody locateTagRequestBody = new UpdateTagBody(featureReferencePose, actualFlangePose);

        VisionServerJsonHttpResponseDeserializer<BasicVisionServerResponse> deserializer =
                new VisionServerJsonHttpResponseDeserializer<>(futureCallback, BasicVisionServerResponse.class);
        sendPostAsync("/update", null, locateTagRequestBody, deserializer);

        getLogger().info("/update");
    }

    public BasicVisionServerResponse createTagModel() throws IOException, URISyntaxException {
        URI uri = createURI("/create");

        getLogger().info(uri.toASCIIString());

        HttpPost httpPost = new HttpPost(uri);
        // The socket timeout limits how long the call waits for data. This request returns its
        // result directly and has no callback.
        httpPost.setConfig(RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build());

        // Executes on the calling thread and returns once JsonResponseHandler has turned the JSON
        // reply into a BasicVisionServerResponse.
        return getHttpClient().execute(httpPost, new JsonResponseHandler<>(BasicVisionServerResponse.class));
    }

    public void detectTag(FutureCallback<TagDetectionResponse> futureCallback, List<Double> actualFlangePose)
            throws IOException, URISyntaxException {

        LiveRectangleBody liveRectangleBody = new LiveRectangleBody(actualFlangePose);

        VisionServerJsonHttpResponseDeserializer<TagDetectionResponse> deserializer =
                new VisionServerJsonHttpResponseDeserializer<>(futureCallback, TagDetectionResponse.class);
        // Unlike processTag, this sends only the tool pose, with no capture flag, and writes no
        // log entry.
        sendPostAsync("/gettagdetectioninfo", null, liveRectangleBody, deserializer);
    }

    public JsonValidator resetServerState() throws IOException {
        // Returns the base class's JsonValidator for /resetserverstate as is.
        return executeBasicGet("/resetserverstate");
    }
}
