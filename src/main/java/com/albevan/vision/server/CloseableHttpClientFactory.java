/*
 * Builds one blocking and one async Apache HTTP client when it is constructed, each with 5000 ms
 * connect, connection-lease and socket timeouts as its defaults, and hands out the same two
 * instances on every call. Because the factory is a singleton, all clients injected with it share
 * those two instances.
 */
package com.albevan.vision.server;

import com.google.inject.Singleton;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;

@Singleton
public class CloseableHttpClientFactory {

	private static final int CONNECTION_TIMEOUT = 5000;	// ms
	private final RequestConfig _requestConfig = RequestConfig.custom()
			.setConnectTimeout(CONNECTION_TIMEOUT)
			.setConnectionRequestTimeout(CONNECTION_TIMEOUT)
			.setSocketTimeout(CONNECTION_TIMEOUT)
			.build();

	private CloseableHttpAsyncClient _httpAsyncClient;
	private CloseableHttpClient _httpClient;

	public CloseableHttpClientFactory() {
		_httpAsyncClient = HttpAsyncClients.custom()
				.setDefaultRequestConfig(_requestConfig)
				.setMaxConnPerRoute(1)
				.build();

		_httpClient = HttpClientBuilder.create()
				.setDefaultRequestConfig(_requestConfig)
				.build();

		// The async client must be started before execute is called; starting it here lets callers
		// use it at once.
		_httpAsyncClient.start();
	}

	public CloseableHttpAsyncClient getAsyncHttpClient() {
		return _httpAsyncClient;
	}

	public CloseableHttpClient getHttpClient() {
		return _httpClient;
	}
}
