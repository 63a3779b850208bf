/*
 * Refines the exit code of the USB camera detection script: a failing code passes through
 * unchanged. A passing one is replaced by the firmware comparison read through the camera library,
 * so a detected camera can still come out as 1 or 2.
 */
package com.albevan.vision.scripts;

import com.google.common.base.Function;
import com.google.inject.Inject;
import com.albevan.vision.daemon.VisionServerDaemonService;
import com.albevan.vision.installer.InstallationScripts;

public class USBCameraDetectionScriptProcessingFunction implements Function<Integer, Integer>
{
	private final VisionServerDaemonService _visionServerDaemonService;
	private final CheckCameraFirmwareVersionTask _checkCameraFirmwareVersionTask;
	
	@Inject
	USBCameraDetectionScriptProcessingFunction(VisionServerDaemonService visionServerDaemonService, CheckCameraFirmwareVersionTask firmwareVersionTask)
	{
		_visionServerDaemonService = visionServerDaemonService;
		_checkCameraFirmwareVersionTask = firmwareVersionTask;
	}
	
	@Override
	public Integer apply(Integer input)
	{
		if(InstallationScripts.USB_CAMERA_STATUS.interpretResult(input).isCheckSuccessful())
		{
			return _checkCameraFirmwareVersionTask.isFirmwareUpToDateUsingUSBLibrary();
		}
		return input;
	}

}
