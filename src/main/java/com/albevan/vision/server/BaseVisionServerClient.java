/*
 * Sends HTTP requests to the vision server and passes the responses to handlers or deserializers.
 * Every request URI comes from the shared VisionServerUriFactory, which fixes scheme, host and
 * port, so callers pass only a path and query parameters. The blocking calls (executeBasicGet,
 * sendGetSync, testConnection) run on the blocking client and return what the handler builds.
 * sendPostAsync and sendGetAsync run on the already started async client and return at once, and
 * the result reaches the given callback. Subclasses build their server calls on these protected
 * helpers.
 */
package com.albevan.vision.server;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.client.handler.JsonResponseHandler;
import com.albevan.vision.client.handler.ValidatorResponseHandler;
import com.albevan.vision.client.model.response.TestSocketConnectionServerResponse;
import com.albevan.vision.client.validation.BasicValidator;
import com.albevan.vision.client.validation.JsonValidator;
import com.albevan.vision.serialization.VisionServerJsonHttpResponseDeserializer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class BaseVisionServerClient {

	private final Logger _logger;

	/**
	 * Socket timeout in ms used by testConnection only, so a check that gets no answer ends after
	 * 5 s instead of the 60 s of DEFAULT_TIMEOUT.
	 */
	protected final int PING_TIMEOUT = 5000;
	/**
	 * Socket timeout in ms set on each sendGetSync, sendGetAsync and sendPostAsync request; it is
	 * static and not final, so one change applies to every client instance.
	 */
	protected static int DEFAULT_TIMEOUT = 60000;

	private final VisionServerUriFactory _uriFactory;

	/**
	 * Both clients come from the singleton CloseableHttpClientFactory, so every client subclass
	 * shares the same two client objects.
	 */
	private final CloseableHttpAsyncClient _httpClientAsync;
	private final CloseableHttpClient _httpClient;

	@Inject
	public BaseVisionServerClient(VisionServerUriFactory uriFactory, CloseableHttpClientFactory httpClientFactory) {
		_logger = LoggerFactory.getLogger(getClass().getName());
		_uriFactory = uriFactory;

		_httpClientAsync = httpClientFactory.getAsyncHttpClient();
		_httpClient = httpClientFactory.getHttpClient();
	}

	protected synchronized CloseableHttpAsyncClient getHttpClientAsync() {
		return _httpClientAsync;
	}

	protected CloseableHttpClient getHttpClient() {
		return _httpClient;
	}

	// URI

	protected URI createURI(String path, List<NameValuePair> parameters) throws URISyntaxException {
		return _uriFactory.create(path, parameters);
	}

	/**
	 * Passing null makes the factory clear any query parameters and set none.
	 */
	protected URI createURI(String path) throws URISyntaxException {
		return createURI(path, null);
	}

	/**
	 * Sets no per-request config, so the factory's 5000 ms defaults apply; a BasicValidator checks
	 * the response and the resulting JsonValidator is returned.
	 */
	protected JsonValidator executeBasicGet(String uriPath) throws IOException {
		Preconditions.checkNotNull(uriPath);
		_logger.info("basicRequest : " + uriPath);

		URI uri = null;
		try {
			uri = createURI(uriPath);
		} catch (URISyntaxException ex) {
			_logger.error(ex.getMessage(), ex);
		}

		ResponseHandler<JsonValidator> handler = new ValidatorResponseHandler(new BasicValidator());
		HttpGet http_get = new HttpGet(uri);
		JsonValidator jsonValidator = getHttpClient().execute(http_get, handler);

		return jsonValidator;
	}

	protected <T> void sendPostAsync(String uriPath, List<NameValuePair> uriParameters, HttpEntity entity,
										VisionServerJsonHttpResponseDeserializer<T> deserializer) throws URISyntaxException, UnsupportedEncodingException {
		URI uri = createURI(uriPath, uriParameters);

		HttpPost httpPost = new HttpPost(uri);
		// A request-level config replaces the client's default config for this request, so only
		// the socket timeout is set here.
		httpPost.setConfig(RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build());

		if (entity != null) {
			httpPost.setEntity(entity);
		}

		// Returns without waiting; the deserializer, acting as the async callback, later receives
		// the response or the failure off the calling thread.
		getHttpClientAsync().execute(httpPost, deserializer);
	}

	/**
	 * Serializes a non-null object to JSON with Gson before delegating, and null sends a POST with
	 * no body. A literal null argument resolves to the HttpEntity overload, which is more specific
	 * than Object.
	 */
	protected <T> void sendPostAsync(String uriPath, List<NameValuePair> uriParameters, Object entity,
			VisionServerJsonHttpResponseDeserializer<T> deserializer) throws URISyntaxException, UnsupportedEncodingException {
		HttpEntity httpEntity = null;
		if (entity != null) {
			httpEntity = createStringEntity(entity);
		}

		sendPostAsync(uriPath, uriParameters, httpEntity, deserializer);
	}

	protected <T> T sendGetSync(String uriPath, List<NameValuePair> uriParameters,
										ResponseHandler<T> responseHandler) throws URISyntaxException, IOException {
		URI uri = createURI(uriPath, uriParameters);

		HttpGet httpGet = new HttpGet(uri);
		httpGet.setConfig(RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build());

		// Blocks until the response is read and returns whatever the handler builds from it.
		return getHttpClient().execute(httpGet, responseHandler);
	}

	protected <T> void sendGetAsync(String uriPath, List<NameValuePair> uriParameters,
										FutureCallback<HttpResponse> deserializer) throws URISyntaxException {
		URI uri = createURI(uriPath, uriParameters);

		HttpGet httpGet = new HttpGet(uri);
		httpGet.setConfig(RequestConfig.custom().setSocketTimeout(DEFAULT_TIMEOUT).build());

		getHttpClientAsync().execute(httpGet, deserializer);
	}

	protected StringEntity createStringEntity(Object object) throws UnsupportedEncodingException {
		Gson gson = new Gson();
		return new StringEntity(gson.toJson(object));
	}

	/**
	 * Writes each character outside ASCII as a JSON \\u escape, so that it survives the ISO-8859-1
	 * body that StringEntity(String) sends.
	 */
	protected static String escapeNonAscii(String json) {
		StringBuilder escaped = new StringBuilder();
		for (char c : json.toCharArray()) {
			escaped.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return escaped.toString();
	}

	// Accessor

	protected Logger getLogger() {
		return _logger;
	}

	/**
	 * Asks the server to test a socket connection to ipAddress:portNumber; for example, port 30002
	 * gives the query socketaddr=<ipAddress>&socketport=30002 on /testsocketconnection. The method
	 * returns the server's isConnectionSuccessful flag.
	 */
	public boolean testConnection(String ipAddress, int portNumber) throws URISyntaxException, IOException {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("socketaddr", ipAddress));
		parameters.add(new BasicNameValuePair("socketport", Integer.toString(portNumber)));

		URI uri = createURI("/testsocketconnection", parameters);
		_logger.info(uri.toASCIIString());

		HttpGet httpGet = new HttpGet(uri);
		// The 5 s socket timeout caps how long this call waits for the server's answer.
		httpGet.setConfig(RequestConfig.custom().setSocketTimeout(PING_TIMEOUT).build());

		ResponseHandler<TestSocketConnectionServerResponse> responseHandler;
		responseHandler = new JsonResponseHandler<TestSocketConnectionServerResponse>(TestSocketConnectionServerResponse.class);

		TestSocketConnectionServerResponse response = getHttpClient().execute(httpGet, responseHandler);
		return response.isConnectionSuccessful();
	}
}
