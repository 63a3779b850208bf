/*
 * Camera check results paired with installer checks: codes 0 and 1 concern USB_CAMERA_CONNECTED
 * and 2 concerns the firmware version. CheckCameraFirmwareVersionTask also returns these codes
 * from its own comparison, not only from the script.
 */
package com.albevan.vision.scripts;

import com.albevan.vision.installer.Checks;

/**
 * Exit codes possible when executing the bashscript that checks for a camera.  
 *
 */
public enum USBCameraInstallationFeedback implements ScriptFeedback
{
	CAMERA_CONNECTED(0, Checks.USB_CAMERA_CONNECTED),
	CAMERA_NOT_CONNECTED(1, Checks.USB_CAMERA_CONNECTED),
	CAMERA_FIRMWARE_UPDATE_NEEDED(2, Checks.CAMERA_FIRMWARE_VERSION);
	
	private final Checks _check;
	private final int _code;
	
	private USBCameraInstallationFeedback(int code, Checks check)
	{
		_code = code;
		_check = check;
	}

	@Override
	public int getCode()
	{
		return _code;
	}

	@Override
	public Checks getCheck()
	{
		return _check;
	}	
}
