package com.albevan.vision.server;

import com.google.inject.Inject;
import com.albevan.vision.client.validation.JsonValidator;

import java.io.IOException;

/**
 * The StatesVisionServerClient is used to do request on the vision server related to the
 * states of the server.
 *
 */
public class StatesVisionServerClient extends BaseVisionServerClient {

	@Inject
	public StatesVisionServerClient(VisionServerUriFactory uriFactory, CloseableHttpClientFactory httpClientFactory) {
		super(uriFactory, httpClientFactory);
	}

	/**
	 * Plain GET checked by BasicValidator, using the client's default timeouts.
	 */
	public JsonValidator resetServerState() throws IOException {
		return executeBasicGet("/resetserverstate");
	}

}
