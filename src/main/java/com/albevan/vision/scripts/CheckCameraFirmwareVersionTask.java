/*
 * Decides whether the camera's firmware matches the expected version and returns a
 * USBCameraInstallationFeedback code. The code is 0 when the versions match, 1 when either is null
 * or empty, and 2 when they differ. The camera version is read either through the vision server or
 * directly through the camera library, while the expected one always comes from the
 * VersionFetcher. Both paths share compareFirmwareVersions, so they classify results alike.
 */
package com.albevan.vision.scripts;

import com.google.inject.Inject;
import com.albevan.camera.AlbevanCamera;
import com.albevan.vision.client.VisionServerStatusClient;
import com.albevan.vision.urcap.property.VersionFetcher;

import java.io.IOException;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckCameraFirmwareVersionTask extends InstallationScriptInterpreter<FirmwareVersionCheckFeedback>
{
	private final VisionServerStatusClient _visionClient;
	private final VersionFetcher _versionFetcher;
	private final static Logger LOGGER = LoggerFactory.getLogger(CheckCameraFirmwareVersionTask.class.getName());


	@Inject
	public CheckCameraFirmwareVersionTask(VisionServerStatusClient visionClient, VersionFetcher versionFetcher)
	{
		super(FirmwareVersionCheckFeedback.class);
		_visionClient = visionClient;
		_versionFetcher = versionFetcher;
	}

	/**
	 * Reads the version through the vision server. On an I/O or URI error the failure is logged
	 * and the not-connected code is returned.
	 */
	public Integer isFirmwareVersionUpToDateUsingServer()
	{
		// Preset so that a thrown exception, which skips the comparison, leaves the not-connected
		// code 1 as the result.
		Integer result = USBCameraInstallationFeedback.CAMERA_NOT_CONNECTED.getCode();
		try
		{
			String firmwareVersion = _visionClient.getCameraFirmwareVersion();
			String expectedVersion = _versionFetcher.fetchCameraFirmwareVersion();
			result = compareFirmwareVersions(firmwareVersion, expectedVersion);
		}
		catch (IOException exception)
		{
			LOGGER.error(exception.getMessage(),exception);
		}
		catch (URISyntaxException exception)
		{
			LOGGER.error(exception.getMessage(),exception);
		}
		return result;
	}

	/**
	 * Unlike the server path, nothing is caught here, so any exception from the camera library or
	 * the fetcher propagates to the caller.
	 */
	public Integer isFirmwareUpToDateUsingUSBLibrary()
	{
		String firmwareVersion = AlbevanCamera.getFirmwareVersion();
		String expectedVersion = _versionFetcher.fetchCameraFirmwareVersion();
		return compareFirmwareVersions(firmwareVersion, expectedVersion);
	}

	private Integer compareFirmwareVersions(String cameraFirmwareVersion, String expectedFirmwareVersion)
	{
		if (isVersionMissing(cameraFirmwareVersion, expectedFirmwareVersion))
			return USBCameraInstallationFeedback.CAMERA_NOT_CONNECTED.getCode();
		// Equality follows the camera library's rule; a false result maps to code 2.
		if(AlbevanCamera.isVersionEqual(cameraFirmwareVersion, expectedFirmwareVersion) == false)
			return USBCameraInstallationFeedback.CAMERA_FIRMWARE_UPDATE_NEEDED.getCode();

		return USBCameraInstallationFeedback.CAMERA_CONNECTED.getCode();
	}

	private boolean isVersionMissing(String cameraFirmwareVersion, String expectedFirmwareVersion) 
	{
		// Null is tested before equals so an absent version never throws; an empty string also
		// counts as missing.
		if ( (cameraFirmwareVersion == null || expectedFirmwareVersion == null) ||
				(cameraFirmwareVersion.equals("") || expectedFirmwareVersion.equals("")) )
		{
			return true;
		}
		return false;
	}
}
