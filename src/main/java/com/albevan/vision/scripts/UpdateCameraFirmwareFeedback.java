/*
 * Exit codes of the firmware update script, all reporting on UPDATE_CAMERA_FIRMWARE_VERSION. After
 * interpretation, 1 and 2 both become the same failed check, because InstallerFeedback keeps only
 * the check and a success flag.
 */
package com.albevan.vision.scripts;

import com.albevan.vision.installer.Checks;

/**
 * Exit codes possible when executing the bashscript that updates the camera firmware version.  
 *
 */
public enum UpdateCameraFirmwareFeedback implements ScriptFeedback
{
	FIRMWARE_UPDATED(0, Checks.UPDATE_CAMERA_FIRMWARE_VERSION),
	FIRMWARE_NOT_PRESENT_ON_KEY(1, Checks.UPDATE_CAMERA_FIRMWARE_VERSION),
	FIRMWARE_UPDATE_FAILED(2, Checks.UPDATE_CAMERA_FIRMWARE_VERSION);
	
	private final Checks _check;
	private final int _code;
	
	private UpdateCameraFirmwareFeedback(int code, Checks check)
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
