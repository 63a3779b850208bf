/*
 * Builds http URIs for the vision server from one mutable URIBuilder that keeps the injected host
 * and port. create resets the builder's query, sets the path and parameters, and then builds the
 * URI. All methods are synchronized because the builder is shared, and a host or port change
 * applies to every later URI.
 */
package com.albevan.vision.server;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIBuilder;

@Singleton
public class VisionServerUriFactory {

	private static String PROTOCOL_SCHEME = "http";

	private URIBuilder _uriBuilder;

	@Inject
	public VisionServerUriFactory(@Named("VISION_SERVER_IP_ADDRESS") String ipAddress, @Named("VISION_SERVER_PORT") int port) {
		URIBuilder uriBuilder = new URIBuilder();
		uriBuilder.setScheme(PROTOCOL_SCHEME);
		uriBuilder.setHost(ipAddress);
		uriBuilder.setPort(port);

		_uriBuilder = uriBuilder;
	}

	public synchronized void setIpAddress(String ipAddress) {
		_uriBuilder.setHost(ipAddress);
	}

	public synchronized void setPort(int port) {
		_uriBuilder.setPort(port);
	}

	public synchronized URI create(String path, List<NameValuePair> parameters) throws URISyntaxException {
		_uriBuilder.clearParameters();
		_uriBuilder.setPath(path);

		if (parameters != null) {
			_uriBuilder.setParameters(parameters);
		}

		return _uriBuilder.build();
	}
}
