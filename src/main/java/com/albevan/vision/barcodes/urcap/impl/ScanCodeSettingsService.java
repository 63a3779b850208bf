/*
 * Singleton service that tests a TCP connection to the vision server through the injected client.
 * The error interpreter goes to the VisionService base, which supplies logError.
 */
package com.albevan.vision.barcodes.urcap.impl;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;
import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;
import com.albevan.vision.server.BaseVisionServerClient;

import java.io.IOException;
import java.net.URISyntaxException;

@Singleton
public class ScanCodeSettingsService extends VisionService<VisionServiceObserver> {
	private final BaseVisionServerClient _baseVisionServerClient;

	@Inject
	public ScanCodeSettingsService(BaseVisionServerClient baseVisionServerClient, VisionServerErrorCodeInterpreter errorCodeInterpreter) {
		super(errorCodeInterpreter);
		_baseVisionServerClient = baseVisionServerClient;
	}

	/**
	 * Returns the client's result. A URISyntaxException or IOException is logged and reported as
	 * false, the same as an unreachable server.
	 */
	public boolean testSocketConnection(String ipAddress, int port) {
		try {
			return _baseVisionServerClient.testConnection(ipAddress, port);
		} catch (URISyntaxException e) {
			logError(e);
		} catch (IOException e) {
			logError(e);
		}
		return false;
	}

}
